// Stand-in helper for the CLI device stand-ins (SshDevice, TelnetDevice): the device's command shell,
// answering each command line from an answer file.
//
// Answer file format (plain text, UTF-8): sections, each starting with a line "### <command>"; the
// section's body is the lines up to the next "### " line, and is printed as the command's output.
// Lines before the first section are comments. Commands are matched exactly after trimming.
// The same format is used by the local vendor CLI stand-ins in stubs/bin.
//
// The shell prints the prompt, echoes each line it reads (as a terminal does), prints the answer and
// the prompt again. The file is read again for every command, so it can change while the device runs.
// Beyond the answer file it keeps small files of its own for the session, as the Isilon callers
// need: "<command> >> <file>" appends the command's answer to <file>, "ls ..." lists those files,
// "cat <file>" prints one, "rm -f <file>" deletes it. Other commands print "<cmd>: command not found".
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CliShell {

    private static final Pattern APPEND = Pattern.compile("^(.*\\S)\\s*>>\\s*(\\S+)$");

    private final Path answerFile;
    private final String prompt;
    private final Map<String, StringBuilder> files = new LinkedHashMap<String, StringBuilder>();

    public CliShell(Path answerFile, String prompt) {
        this.answerFile = answerFile;
        this.prompt = prompt;
    }

    /** Reads the answer file: command -> output. */
    public static Map<String, String> load(Path file) throws IOException {
        Map<String, String> answers = new LinkedHashMap<String, String>();
        String command = null;
        StringBuilder body = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.startsWith("### ")) {
                if (command != null) {
                    answers.putIfAbsent(command, body.toString());
                }
                command = line.substring(4).trim();
                body = new StringBuilder();
            } else if (command != null) {
                body.append(line).append('\n');
            }
        }
        if (command != null) {
            answers.putIfAbsent(command, body.toString());
        }
        return answers;
    }

    /** Runs the shell until the input ends. */
    public void run(InputStream in, OutputStream out) throws IOException {
        write(out, prompt);
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        boolean afterCr = false;
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n' && afterCr) {
                afterCr = false;
                continue;
            }
            afterCr = b == '\r';
            if (b != '\r' && b != '\n') {
                line.write(b);
                continue;
            }
            String command = new String(line.toByteArray(), StandardCharsets.UTF_8);
            line.reset();
            String output = answer(command.trim());
            if (!output.isEmpty() && !output.endsWith("\n")) {
                output += "\n";
            }
            write(out, command + "\n" + output + prompt);
        }
    }

    /** The output of one command line. */
    public String answer(String command) throws IOException {
        if (command.isEmpty()) {
            return "";
        }
        Matcher append = APPEND.matcher(command);
        if (append.matches()) {
            String output = answer(append.group(1));
            files.computeIfAbsent(append.group(2), k -> new StringBuilder()).append(output);
            return "";
        }
        String output = load(answerFile).get(command);
        if (output != null) {
            return output;
        }
        String[] words = command.split("\\s+");
        if (words[0].equals("ls")) {
            StringBuilder listing = new StringBuilder();
            for (Map.Entry<String, StringBuilder> file : files.entrySet()) {
                // Every line shows the same fixed owner, mode and date, and words after ls are
                // ignored, unlike a real ls, which shows each file's own details and lists only
                // the names it is given.
                listing.append(String.format("-rw-r--r--  1 root  wheel  %d Jan  1 00:00 %s%n",
                        file.getValue().toString().getBytes(StandardCharsets.UTF_8).length, file.getKey()));
            }
            return listing.toString();
        }
        // cat with more than one file name falls through to "command not found" here, unlike a
        // real cat, which prints each file in turn.
        if (words[0].equals("cat") && words.length == 2) {
            StringBuilder file = files.get(words[1]);
            return file != null ? file.toString() : "cat: " + words[1] + ": No such file or directory\n";
        }
        if (words[0].equals("rm")) {
            for (int i = 1; i < words.length; i++) {
                files.remove(words[i]);
            }
            return "";
        }
        return words[0] + ": command not found\n";
    }

    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
