/*
 * App-state base that owns one scene node per instance. On initialize it caches the application's
 * asset manager, input, state manager, root and GUI nodes, view ports and cameras. Non-UI states
 * attach their node to the root node at that point; the transform helpers act on the node, and
 * release detaches it. Subclasses override the enable hooks and rely on the cached fields, which
 * are null until initialize.
 */
package com.valdetra.lib3d.base;

import com.jme3.app.Application;
import com.jme3.app.SimpleApplication;
import com.jme3.app.state.AppStateManager;
import com.jme3.app.state.BaseAppState;
import com.jme3.asset.AssetManager;
import com.jme3.input.FlyByCamera;
import com.jme3.input.InputManager;
import com.jme3.math.Quaternion;
import com.jme3.math.Vector3f;
import com.jme3.renderer.Camera;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;

public class Model extends BaseAppState {
    protected SimpleApplication game;
    protected Node model = null;
    protected Node gameNode;
    protected Node guiNode;
    protected Camera camera;
    protected AssetManager assets;
    protected InputManager inputManager;
    protected AppStateManager stateManager;
    protected FlyByCamera flyCam;
    protected ViewPort gameViewPort, guiViewPort;
    /**
     * Subclasses set this before initialize to keep the node off the 3D root node.
     */
    protected boolean isUi = false;

    public Model() {
        model = new Node("model-" + this);
    }

    public void setLocalScale(float x, float y, float z) {
        if (model != null) {
            model.setLocalScale(x, y, z);
        }
    }

    public void setLocalTranslation(float x, float y, float z) {
        if (model != null) {
            model.setLocalTranslation(x, y, z);
        }
    }

    public void setLocalScale(Vector3f scale) {
        setLocalScale(scale.x, scale.y, scale.z);
    }

    public void setLocalTranslation(Vector3f position) {
        setLocalTranslation(position.x, position.y, position.z);
    }

    @Override
    public void cleanup(Application app) {
    }

    /**
     * Searches the node's descendants by name and casts the result to whatever type the caller
     * expects. It returns null when no child matches, and a wrong type shows up as a
     * ClassCastException at the caller.
     */
    public <T extends Spatial> T findByName(String name) {
        return (T) model.getChild(name);
    }

    public BaseAppState findModel(Class<? extends BaseAppState> type) {
        // stateManager is set during initialize, so call this only afterwards.
        return stateManager.getState(type);
    }

    public Node getNode() {
        return model;
    }

    @Override
    public void initialize(Application app) {
        // The cached fields are filled only for a SimpleApplication; other application types leave
        // them null.
        if (app instanceof SimpleApplication) {
            game = (SimpleApplication) app;
            assets = game.getAssetManager();
            inputManager = game.getInputManager();
            stateManager = game.getStateManager();
            gameNode = game.getRootNode();
            guiNode = game.getGuiNode();
            gameViewPort = game.getViewPort();
            guiViewPort = game.getGuiViewPort();
            camera = game.getCamera();
            flyCam = game.getFlyByCamera();
        }
        if (!isUi) gameNode.attachChild(model);
    }

    public void move(float x, float y, float z) {
        if (model != null) {
            model.move(x, y, z);
        }
    }

    @Override
    public void onDisable() {
    }

    @Override
    public void onEnable() {
    }

    public void release() {
        if (model != null) {
            model.removeFromParent();
        }
    }

    public void rotate(float x, float y, float z) {
        if (model != null) {
            model.rotate(x, y, z);
        }
    }

    public void setLocalRotation(Quaternion rotation) {
        if (model != null) {
            model.setLocalRotation(rotation);
        }
    }
}
