/*
 * Two callbacks: one delivers an unlock action, the other signals completion.
 */
package com.evrotia.gohua.callback;

import com.evrotia.gohua.engine.UnlockAction;

public interface EngineCallback {
    
    public abstract void onEngineResult(UnlockAction message);

	public abstract void onEngineFinished();
    
}
