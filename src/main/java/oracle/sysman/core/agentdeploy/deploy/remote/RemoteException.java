package oracle.sysman.core.agentdeploy.deploy.remote;

/**
 * The message is kept in s_errMsg, not passed to Exception, so read it with getErrMsg().
 */
public  class RemoteException extends Exception{

    String s_errMsg;

    public RemoteException(String errMsg) {
        s_errMsg = errMsg;
    }

    public void setErrMsg(String s_errMsg) {
        this.s_errMsg = s_errMsg;
    }

    public String getErrMsg() {
        return s_errMsg;
    }
}
