package com.seldeno.next.ui.main.cleanup;

/**
 * One step of the CleanupChain: handles the chain's project or hands it to the next step.
 */
public abstract class CleanupStep {

    public abstract void CleanupOperations(CleanupChain cleanupChain, CleanupChain.CleanupCallback cleanupCallback);
}
