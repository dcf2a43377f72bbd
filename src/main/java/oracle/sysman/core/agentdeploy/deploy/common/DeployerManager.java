package oracle.sysman.core.agentdeploy.deploy.common;

/**
 This class is a central place to have different deployer related objects
 **/

public class DeployerManager {

    private static DeployerManager deployerManager = null;

    // Private constructor because of singleton pattern
    private DeployerManager(){
    }

    /**
     * Creates the one instance on the first call and returns that same object on every later call.
     */
    public static DeployerManager getDeployerManager(){
        if (deployerManager == null) {
            deployerManager = new DeployerManager();
        }
        return deployerManager;
    }
}
