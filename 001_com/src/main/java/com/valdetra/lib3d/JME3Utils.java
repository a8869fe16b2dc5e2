/*
 * Static helpers for jME scene graphs, with no shared state. They draw debug markers (axis arrows
 * and small boxes) with the Unshaded material, search a tree by name, and log a tree's structure.
 * They also convert colours and angles, build a Lighting material, and push a shadow mode down to
 * leaf geometries. Helpers that create materials need the caller's AssetManager. The tree walkers
 * go depth-first in child order and, where they search, return the first match.
 */
package com.valdetra.lib3d;

import android.util.Log;

import com.jme3.asset.AssetManager;
import com.jme3.material.Material;
import com.jme3.math.ColorRGBA;
import com.jme3.math.Vector3f;
import com.jme3.renderer.queue.RenderQueue;
import com.jme3.scene.Geometry;
import com.jme3.scene.Node;
import com.jme3.scene.Spatial;
import com.jme3.scene.debug.Arrow;
import com.jme3.scene.shape.Box;
import com.jme3.texture.Texture;

public class JME3Utils {

   /**
    * Does nothing unless spatial is a Node. Otherwise it attaches three children, all named
    * "arrow": red along X, green along Y and blue along Z. Length is clamped to at least 1, so len
    * 0.3 gives 1 and len 5 gives 5. Each call adds another set of arrows.
    */
   public static void drawArrow(Spatial spatial, AssetManager assetManager, float len){
       if (!(spatial instanceof Node)){
           return;
       }
       Node node = (Node)spatial;
       float mlen = len < 1f ? 1f : len;
       // x axis
       {
           // 快捷创建坐标轴, 这里仅仅只是为了观察, 圆柱/圆锥体
           Arrow xa = new Arrow(Vector3f.UNIT_X.mult(mlen));
           // 使用默认材料
           ColorRGBA color = ColorRGBA.Red;

           Material axisMaterial = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
           axisMaterial.setColor("Color", color);
           Geometry arrow = new Geometry("arrow", xa);
           arrow.setMaterial(axisMaterial);
           node.attachChild(arrow);
       }
       // y axis
       {
           // 快捷创建坐标轴, 这里仅仅只是为了观察, 圆柱/圆锥体
           Arrow xa = new Arrow(Vector3f.UNIT_Y.mult(mlen));
           // 使用默认材料
           ColorRGBA color = ColorRGBA.Green;
           Material axisMaterial = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
           axisMaterial.setColor("Color", color);
           Geometry arrow = new Geometry("arrow", xa);
           arrow.setMaterial(axisMaterial);
           node.attachChild(arrow);
       }
       // z axis
       {
           // 快捷创建坐标轴, 这里仅仅只是为了观察, 圆柱/圆锥体
           Arrow xa = new Arrow(Vector3f.UNIT_Z.mult(mlen));
           // 使用默认材料
           ColorRGBA color = ColorRGBA.Blue;
           Material axisMaterial = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
           axisMaterial.setColor("Color", color);
           Geometry arrow = new Geometry("arrow", xa);
           arrow.setMaterial(axisMaterial);
           node.attachChild(arrow);
       }
   }

    /**
     * Resolves the spatial named find through node.getChild, then searches beneath it for a
     * geometry whose name starts with name; returns null if either step finds nothing.
     */
    public static Geometry findGeometry(Node node , String find,String name){
        Spatial gunGeo = node.getChild(find);
        if (gunGeo != null){
            return findGeometry(gunGeo,name);
        }
        return null;
    }

    /**
     * Matches on a name prefix, so "gun" matches "gun_barrel". Nodes' own names are never tested,
     * and a spatial that is neither Node nor Geometry yields null.
     */
    public static Geometry findGeometry(Spatial spatial ,String name){
        if (spatial instanceof Node){
            Node node = (Node)spatial;
            int count = node.getQuantity();
            for (int i = 0;i < count ; i ++){
               Geometry geo = findGeometry(node.getChild(i) , name);
               if (geo != null){
                   return geo;
               }
            }
        }else{
            boolean is = spatial instanceof Geometry;
            if (is){
                String cName = spatial.getName();
                if (cName.startsWith(name)){
                    return (Geometry)spatial;
                }
            }
        }
        return null;
    }


    /**
     * Convert the specified argb to ColorRGBA
     * */
    public static ColorRGBA color2ColorRGBA(int color) {
        // Shifts each byte down and masks it to 0..255 before scaling to 0..1, e.g. 0x80FF0000
        // gives r=1, g=0, b=0, a=128/255≈0.502; the mask keeps sign extension out of alpha.
        float a = ((color >> 24) & 0xFF) / 255f;
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;
        return new ColorRGBA(r, g, b, a);
    }

    public static float convertAngle(float degree) {
        // The factor is π/180, so 90 degrees gives about 1.5708 radians.
        float rad = degree * 0.017453292f;
        return rad;
    }

    /**
     * Draws a small blue box at the given position.
     * */
    public static void drawPoint(Vector3f pos , Node rootNode ,AssetManager assetManager){
        // Half-extents of 0.2 make a 0.4-unit cube, and including pos in the name gives each point
        // its own name.
        Box b = new Box(.2f, .2f, .2f);
        Geometry pointGeom = new Geometry("box-"+pos, b);
        pointGeom.setLocalTranslation(pos);
        Material m_11 = new Material(assetManager, "Common/MatDefs/Misc/Unshaded.j3md");
        m_11.setColor("Color", ColorRGBA.Blue);
        pointGeom.setMaterial(m_11);
        rootNode.attachChild(pointGeom);
    }

    /**
     * Exact name match tested on the node itself before its children, depth-first; a null or empty
     * key returns null without walking the tree.
     */
    public static Spatial findNode(Spatial node, String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        if (key.equals(node.getName())) {
            return node;
        }
        if (node instanceof Node) {
            for (int i = 0; i < ((Node) node).getQuantity(); i++) {
                Spatial child = ((Node) node).getChild(i);
                Spatial find = findNode(child, key);
                if (find != null) {
                    return find;
                }
            }
        }
        return null;
    }

    /**
     * Logs every Node and then recurses into its children; leaves are tagged as Geometry or other.
     * All output goes out at error level under the tag "JME3".
     */
    public static void finds(Spatial node) {
        String name = node.getName();
        if (node instanceof Node) {
            Log.e("JME3","find Node --- > "+node+" name: "+name);
            for (Spatial tmp : ((Node) node).getChildren()) {
                finds(tmp);
            }
        } else {
            if (node instanceof Geometry) {
                Log.e("JME3","find Geometry --- > "+node+" name: "+name);
            } else {
                Log.e("JME3","find other --- > "+node+" name: "+name);
            }
        }
    }

    /**
     * A null or empty map path leaves that texture unset; the normal-map texture also serves as
     * SpecularMap, and Shininess is set in every case.
     */
    public static Material lightingMatWithImg(AssetManager assetManager,String diffuseMap,String normalMap ,float shininess){
        Material m = new Material(assetManager, "Common/MatDefs/Light/Lighting.j3md");  // create a simple material
        if (diffuseMap != null && !diffuseMap.isEmpty()) {
            m.setTexture("DiffuseMap",assetManager.loadTexture(diffuseMap));
        }

        if (normalMap != null && !normalMap.isEmpty()) {
            Texture texture = assetManager.loadTexture(normalMap);
            m.setTexture("NormalMap",texture);
            m.setTexture("SpecularMap",texture);
        }
        m.setFloat("Shininess", shininess);
        return m;
    }

    /**
     * Only Geometry leaves receive mode; Nodes are walked but their own shadow mode is left
     * unchanged, and every spatial visited is logged.
     */
    public static void setAllShadowMode(Spatial node, RenderQueue.ShadowMode mode){
        String name = node.getName();
        if (node instanceof Node) {
            Log.e("JME3","find Node --- > "+node+" name: "+name);
            for (Spatial tmp : ((Node) node).getChildren()) {
                setAllShadowMode(tmp, mode);
            }
        } else {
            String type = "other";
            if (node instanceof Geometry) {
                type = "Geometry";
                node.setShadowMode(mode);
            }
            Log.e("JME3","find " + type +" --- > "+node+" name: "+name);
        }
    }
}
