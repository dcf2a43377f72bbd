/*
 * Drains one process stream on its own thread, line by line, into a String array. The caller
 * fetches the array with getBuffer after joining the thread.
 */
package oracle.sysman.core.agentdeploy.deploy.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import oracle.sysman.core.agentdeploy.deploy.common.logs.Logger;

class StreamReader extends Thread {
    InputStream m_is;

    String[]    m_buffer;

    String      m_streamType;

    Logger      logger;

    StreamReader(InputStream is, String streamType, Logger logger)
    {
        this.m_is = is;
        this.m_streamType = streamType;
        this.logger = logger;

    }

    /**
     * Returns null until run has finished reading without an IOException, so call it only after
     * join.
     */
    String[] getBuffer()
    {
        return m_buffer;
    }

    public void run()
    {
        logger.logMessage("inside run(): streamReader");
        try
        {
            InputStreamReader isr = new InputStreamReader(m_is);
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            int i = 0;

            Vector localBuf = new Vector();
            // Each line is stored with the platform line separator appended, so a last line
            // without a terminator gains one: "a\nb" gives {"a"+sep, "b"+sep}.
            while ((line = br.readLine()) != null)
            {
                localBuf.addElement(line
                        + System.getProperty("line.separator"));
            }
            m_buffer = new String[localBuf.size()];
            localBuf.copyInto(m_buffer);
            br.close();

            isr.close();
        }

        catch (IOException ioe)
        {
            logger.logMessage(ioe.getMessage());
        }

    }

}
