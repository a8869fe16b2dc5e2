/*
 * Abstract app state that caches the SimpleApplication's asset manager, nodes, state manager,
 * input manager, camera, view ports and fly camera on initialize, then hands over to onInitialize,
 * where subclasses build their content. getPhysicsSpace looks up a Bullet physics state when
 * asked.
 */
package com.valdetra.lib3d.scene;

import com.jme3.app.Application;
import com.jme3.app.SimpleApplication;
import com.jme3.app.state.AppStateManager;
import com.jme3.app.state.BaseAppState;
import com.jme3.asset.AssetManager;
import com.jme3.bullet.BulletAppState;
import com.jme3.bullet.PhysicsSpace;
import com.jme3.input.FlyByCamera;
import com.jme3.input.InputManager;
import com.jme3.renderer.Camera;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.Node;

public abstract class Scene extends BaseAppState {
    protected SimpleApplication mApp = null;
    protected Node rootNode = null, guiNode = null;
    protected AssetManager assetManager = null;
    protected AppStateManager stateManager = null;
    protected InputManager inputManager = null;
    protected Camera cam = null;
    protected FlyByCamera flyCam = null;
    protected ViewPort viewPort, guiViewPort;

    public PhysicsSpace getPhysicsSpace() {
        // Returns null when no BulletAppState is attached; stateManager is set in initialize, so
        // initialize must have run first.
        PhysicsSpace pSpace = null;
        BulletAppState bulletAppState = stateManager.getState(BulletAppState.class);
        if (bulletAppState != null) {
            pSpace = bulletAppState.getPhysicsSpace();
        }
        return pSpace;
    }

    @Override
    public void initialize(Application app) {
        if (app instanceof SimpleApplication) {
            mApp = (SimpleApplication) app;
            assetManager = mApp.getAssetManager();
            rootNode = mApp.getRootNode();
            guiNode = mApp.getGuiNode();
            stateManager = mApp.getStateManager();
            inputManager = mApp.getInputManager();
            cam = mApp.getCamera();
            viewPort = mApp.getViewPort();
            guiViewPort = mApp.getGuiViewPort();
            flyCam = mApp.getFlyByCamera();
        }
        // onInitialize runs after the caching, even when the app is not a SimpleApplication and
        // the fields stayed null.
        onInitialize();
    }

    public abstract void onInitialize();
}
