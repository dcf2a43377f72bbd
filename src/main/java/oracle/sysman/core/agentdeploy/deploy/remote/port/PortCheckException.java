/*
 * Carries failure text from the port-check code in its own error-stream field, plus optional
 * stdout and an exit code from a process run. Every constructor calls the no-argument super, so
 * getMessage() is null; read getErrStream instead.
 */
package oracle.sysman.core.agentdeploy.deploy.remote.port;

public class PortCheckException
    extends Exception {
  String errStream = null;

  String outStream = null;

  /**
   * Stays 0 unless the three-argument process constructor is used.
   */
  int exitCode = 0;

  Throwable causeException;

  StackTraceElement[] causeExceptionSTE;

  public String getErrStream() {
    return errStream;
  }

  public String getOutStream() {
    return outStream;
  }

  public int getExitCode() {
    return exitCode;
  }

  public PortCheckException(String msg, Throwable e) {
    super();
    this.errStream = msg;
    this.causeException = e;
    // e must be non-null, because its stack trace is read at once.
    this.causeExceptionSTE = e.getStackTrace();
  }

  public PortCheckException(String msg) {
    super();
    this.errStream = msg;
  }

  /*
   * store stdout, stderr and exitcode for a process
   * @param stderr
   * @param stdout
   * @param exitcode
   */
  public PortCheckException(String stderr, String stdout, int exitcode) {
    this.errStream = stderr;
    this.outStream = stdout;
    this.exitCode = exitcode;
  }

}
