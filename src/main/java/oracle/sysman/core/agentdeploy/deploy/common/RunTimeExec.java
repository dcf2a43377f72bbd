/*
 * Runs an external command as a child process, optionally feeds it standard input, and gathers its
 * exit code, standard output and standard error into a RunTimeExecResult. Two StreamReader threads
 * drain the output and error pipes while the calling thread waits for the process. The calling
 * thread then joins both readers before reading their buffers. Each runCmd call starts, waits for
 * and finally destroys its own process.
 */
package oracle.sysman.core.agentdeploy.deploy.common;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import oracle.sysman.core.agentdeploy.deploy.common.logs.Logger;

public class RunTimeExec {
	Logger logger;


		    public static final String LINE_SEPARATOR = System
		            .getProperty("line.separator");

		    public RunTimeExec(Logger logger)
		    {
		        this.logger = logger;
		    }
		    /**
		     * Runs the command and returns the return value and the console contents.
		     * This method takes a String[] for invocation, String[] for
		     * command-inputs which is are the inputs to the command, (separate each
		     * qestion/answer with a "\n"), and a String[] for the environment
		     * settings.
		     * 
		     * @param cmd
		     *            command to be run
		     * @param input
		     *            command inputs, e.g: Yes\n, No\n, maybe to be supplied to
		     *            command
		     */
		    public RunTimeExecResult runCmd(String [] cmd,
		                                    String[] input,
		                                    String[] env)
		    {

		        Process proc = null;
		        Runtime rt = Runtime.getRuntime();
		        try
		        {
		            // env may be null, in which case the child gets this JVM's environment; a
		            // launch failure is logged and null is returned instead of a result, so
		            // callers must check for null.
		            proc = rt.exec(cmd, env);
		        }
		        catch (IOException e)
		        {
		            logger
		                    .logMessage("runCommand: exception: "
		                            + e.getMessage());
		            e.printStackTrace(System.out);
		            return null;
		        }
		      
		        if (input != null)
		        {

		            OutputStream os = proc.getOutputStream();
		            OutputStreamWriter osw = new OutputStreamWriter(os);
		            BufferedWriter bw = new BufferedWriter(osw);

		            try
		            {
		                // The strings are written back to back with nothing added between them, so
		                // each answer must carry its own line end, e.g. {"Yes\n", "No\n"}.
		                for (int line = 0; line < input.length; line++) {
		                    bw.write(input[line]);
		                    bw.flush();
		                }
		                // Closing the stream gives the child end of input, so a command that reads
		                // until EOF can finish.
		                os.close();

		            }
		            catch (IOException ioe)
		            {
		                logger.logMessage(ioe.getMessage());
		            }

		        }

		        StreamReader outputReader = new StreamReader(proc
		                .getInputStream(), "OUTPUT", logger);

		        StreamReader errorReader = new StreamReader(proc
		                .getErrorStream(), "ERROR", logger);

		        // Both pipes are drained on their own threads so the child does not stall on a
		        // full output or error pipe while this thread blocks in waitFor.
		        errorReader.start();
		        outputReader.start();

		        RunTimeExecResult rter = new RunTimeExecResult();

		        try
		        {

		            rter.setExitCode(proc.waitFor());
		            logger.logMessage("runCommand: wait return from runtime.exec");
		        }
		        catch (InterruptedException ie)
		        {
		            logger
		                    .logMessage("runCommand: interrupted awaiting process: ");
		            Thread.currentThread().interrupt();
		        }
		        try
		        {
		            // Joining makes sure each reader has stored its buffer before getBuffer is
		            // called.
		            errorReader.join();
		            outputReader.join();
		        }
		        catch (InterruptedException ie)
		        {
		            logger
		                    .logMessage("runCommand: interrupted the reader threads: ");
		            Thread.currentThread().interrupt();
		        }

		        // Lines already end with a line separator, so they are joined with an empty
		        // string; a null buffer comes out as the text "null".
		        rter.setOutStream(UtilOps.getString(outputReader.getBuffer(), ""));
		        rter.setErrStream(UtilOps.getString(errorReader.getBuffer(), ""));
		        try
		        {
		            // exitValue throws if the process is still running, as can happen after an
		            // interrupted waitFor; that case is recorded as exit code 1.
		            rter.setExitCode(proc.exitValue());
		        }
		        catch (IllegalThreadStateException ie)
		        {
		            logger.logMessage(ie.getMessage());
		            rter.setExitCode(1);
		        }

		        logger.logMessage("runCommand: process exitValue "
		                + rter.getExitCode());
		        
		        proc.destroy();
		        return rter;

		    }


		}
