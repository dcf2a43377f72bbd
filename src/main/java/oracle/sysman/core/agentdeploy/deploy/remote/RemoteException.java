package oracle.sysman.core.agentdeploy.deploy.remote;

/**
 * The message is kept in m_errMsg, not passed to Exception, so read it with getErrMsg().
 */
public  class RemoteException extends Exception{

    String m_errMsg;

    public RemoteException(String errMsg) {
        m_errMsg = errMsg;
    }

    public void setErrMsg(String errMsg) {
        m_errMsg = errMsg;
    }

    public String getErrMsg() {
        return m_errMsg;
    }
}
