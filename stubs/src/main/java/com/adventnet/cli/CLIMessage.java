// Stand-in for the host's CLI library (com.adventnet.cli.CLIMessage): one command sent through a
// CLISession and, as returned by syncSend, its reply.
package com.adventnet.cli;

public class CLIMessage {

    private String data;
    private String cliPrompt;
    private boolean promptEcho = false;
    private boolean commandEcho = false;
    private boolean partialResponse = false;
    private int requestTimeout = 30000;

    public CLIMessage(String data) {
        this.data = data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    /** Prompt that ends the reply; when null or empty the session's protocol options give it. */
    public void setCLIPrompt(String prompt) {
        this.cliPrompt = prompt;
    }

    public String getCLIPrompt() {
        return cliPrompt;
    }

    /** true: the reply keeps its last line, the prompt; false: that line is dropped. */
    public void setPromptEcho(boolean promptEcho) {
        this.promptEcho = promptEcho;
    }

    public boolean isPromptEcho() {
        return promptEcho;
    }

    /**
     * true: the device is taken to echo the command, and that echoed first line is dropped from
     * the reply; false: the reply is kept as the device sent it (with the echo, if any).
     */
    public void setCommandEcho(boolean commandEcho) {
        this.commandEcho = commandEcho;
    }

    public boolean isCommandEcho() {
        return commandEcho;
    }

    /** true: when the prompt does not come in time, what came so far is returned instead of failing. */
    public void setPartialResponse(boolean partialResponse) {
        this.partialResponse = partialResponse;
    }

    public boolean isPartialResponse() {
        return partialResponse;
    }

    /** Milliseconds to wait for the prompt after sending. */
    public void setRequestTimeout(int requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }
}
