/*
 * Writes diagnostic text for one device collection to a .txt file in an output folder under the
 * product root. The constructor creates the folder if it is absent, deletes any old file of the
 * same name, and records only the path. Each write method opens the file in append mode, writes
 * its block, and closes it, so blocks appear in call order. Null or empty input writes nothing.
 */
package com.me.opstor.common;

import com.adventnet.nms.util.PureUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

/**
 * This class will write device collection info into file.
 * An existing file of the same name is replaced, regardless of past data.
 */

public class SANWriter {
    /**
     * Resolved once per instance from PureUtils.rootDir and the platform separator, for example
     * root/output on Unix-like systems.
     */
    private final String path = PureUtils.rootDir + System.getProperty("file.separator") + "output";
    private File file = null;
    private final String concatinationStr = "_ADV_";
    private final String fileType = ".txt";
    private final String hashLine = "###############################################";
    private final String excepHead = "##############  EXCEPTION TRACE  ##############";
    private final String excepEnd = "########### END OF EXCEPTION TRACE  ###########";
    private final String outputHead = "###############  OUTPUT TRACE  ################";
    private final String outputEnd = "############  END OF OUTPUT TRACE  #############";
    /**
     * Always written as a raw '\n', whereas bfw.newLine() uses the platform separator, so on
     * Windows one file contains both line endings.
     */
    private final char newLine = '\n';
    private final String info = "INFO :: ";
    private static SANLogger out = new SANLogger(SANWriter.class.getName());

    public SANWriter(String fileName) {
        File pathDir = new File(path);
        if (!pathDir.exists()) {
            // mkdir creates only the last directory. If a parent is missing, created is false,
            // nothing is logged, and the first write later fails with an IOException.
            boolean created = pathDir.mkdir();
            if (created) {
                out.info("OUTPUT PATH :: '" + pathDir.toString() + "newly created");
            }
        }
        //----------------------------------------{Creating file}---------------------------------------------//
        String filePath = path + System.getProperty("file.separator") + fileName + fileType;
        // The result of delete is ignored, so if deletion fails, the later writes append to the
        // old content.
        if (new File(filePath).exists()) {
            new File(filePath).delete();
        }
        // Only the File object is held here; the file appears on disk at the first write.
        file = new File(filePath);
    }

    /**
     * Returns file.
     * @return file
     */
    public File getFile() {
        return file;
    }

    /**
     * Writing the msg into a newly created file which tagged as INFO
     * @param msg
     * @throws Exception
     */
    public void writeMsgInfoFile(String msg) throws Exception {
        // No newline is added, so consecutive info messages run together on one line.
        if (msg != null && !msg.equals("")) {
            FileWriter fw = null;
            BufferedWriter bfw = null;
            try {
                // The true flag appends, so each call adds to what earlier calls wrote instead of
                // replacing it.
                fw = new FileWriter(file, true);
                bfw = new BufferedWriter(fw);
                bfw.write(info + msg);
            } catch (Exception e) {
                throw e;
            } finally {
                // Closing bfw flushes its buffer and also closes fw, so the later close on fw has
                // no further effect.
                if (bfw != null) {
                    bfw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            }
        }
    }

    /**
     * Writing Exception stack trace into a newly created file
     * @param e
     * @throws Exception
     */
    public void writeExceptionTraceIntoFile(Exception e) throws Exception {
        if (e != null) {
            StackTraceElement[] stack = e.getStackTrace();
            // An exception with an empty stack trace writes nothing, not even the banners. Only
            // each frame's toString is written, never the message or the cause.
            if (stack.length > 0) {
                FileWriter fw = null;
                BufferedWriter bfw = null;
                try {
                    fw = new FileWriter(file, true);
                    bfw = new BufferedWriter(fw);


                    bfw.newLine();
                    bfw.newLine();
                    bfw.write(hashLine);
                    bfw.write(newLine);
                    bfw.write(excepHead);
                    bfw.write(newLine);
                    bfw.write(hashLine);
                    bfw.write(newLine);
                    bfw.newLine();
                    // One line per frame, so a three-frame trace puts three lines between the
                    // banners.
                    for (int i = 0; i < stack.length; i++) {
                        String s = stack[i].toString();
                        bfw.write(s);
                        bfw.write(newLine);
                    }
                    bfw.newLine();
                    bfw.write(newLine);
                    bfw.write(excepEnd);
                    bfw.write(newLine);
                    bfw.write(hashLine);
                    bfw.write(newLine);
                    bfw.newLine();
                    bfw.newLine();

                } catch (Exception fileEx) {
                    throw fileEx;
                } finally {
                    if (bfw != null) {
                        bfw.close();
                    }
                    if (fw != null) {
                        fw.close();
                    }
                }
            }
        }
    }

    /**
     * Writing output data into file
     * @param output
     * @throws Exception
     */
    public void writeOutputIntoFile(String output) throws Exception {
        // Applies the same emptiness rule as writeMsgInfoFile, but checks the length instead of
        // comparing with "".
        if (output != null && output.length() > 0) {
            FileWriter fw = null;
            BufferedWriter bfw = null;
            try {
                fw = new FileWriter(file, true);
                bfw = new BufferedWriter(fw);

                bfw.write(newLine);
                bfw.write(newLine);
                bfw.write(hashLine);
                bfw.write(newLine);
                bfw.write(outputHead);
                bfw.write(newLine);
                bfw.write(hashLine);
                bfw.write(newLine);

                bfw.write(newLine);
                // The output is written as given between blank-line pads, so any newlines inside
                // it are kept.
                bfw.write(output);
                bfw.write(newLine);
                bfw.write(newLine);

                bfw.write(hashLine);
                bfw.write(newLine);
                bfw.write(outputEnd);
                bfw.write(newLine);
                bfw.write(hashLine);
                bfw.newLine();
                bfw.newLine();
                bfw.newLine();

            } catch (Exception fwEx) {
                throw fwEx;
            } finally {
                if (bfw != null) {
                    bfw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            }
        }
    }

    /**
     * Returns the file path
     * @return
     */
    public String getFilePath() {
        // Returns the absolute path of the target even before the file exists on disk.
        return file.getAbsolutePath();
    }

    /**
     * Returns the file name
     * @return
     */
    public String getFileName() {
        return file.getName();
    }
}
