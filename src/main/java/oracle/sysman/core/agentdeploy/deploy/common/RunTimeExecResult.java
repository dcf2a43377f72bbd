/*
 * Holds the outcome of one command run: its exit code and its standard output and error text. The
 * fields stay null and 0 until runCmd sets them.
 */
package oracle.sysman.core.agentdeploy.deploy.common;

public class RunTimeExecResult {

    String outStream;
    String errStream;
    int    exitCode;

    public void setOutStream(String oS)
    {
        outStream = oS;
    }

    public String getOutStream()
    {
        return outStream;
    }

    public void setErrStream(String errS)
    {
        errStream = errS;
    }

    public String getErrStream()
    {
        return errStream;
    }

    public void setExitCode(int i)
    {
        exitCode = i;
    }

    public int getExitCode()
    {
        return exitCode;
    }
}
