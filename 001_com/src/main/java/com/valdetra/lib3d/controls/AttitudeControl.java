/*
 * Rotates its spatial by Euler angles in degrees while keeping a running total in angle, so
 * callers can either add a rotation or ask for an absolute one.
 */
package com.valdetra.lib3d.controls;

import com.jme3.math.FastMath;
import com.jme3.math.Vector3f;
import com.jme3.renderer.RenderManager;
import com.jme3.renderer.ViewPort;
import com.jme3.scene.control.AbstractControl;

public class AttitudeControl extends AbstractControl {

    public Vector3f angle = Vector3f.ZERO;

    public interface AttitudeAdapter {
        void updateAttitude(Vector3f angle);
    }

    @Override
    public void controlUpdate(float tpf) {
    }

    @Override
    public void controlRender(RenderManager rm, ViewPort vp) {
    }

    public void rotate(Vector3f att) {
        angle = angle.add(att);
        spatial.rotate(att.x * FastMath.DEG_TO_RAD, att.y * FastMath.DEG_TO_RAD, att.z * FastMath.DEG_TO_RAD);
    }

    public void setAngle(Vector3f att) {
        if (angle.equals(att)) return;
        // Only the difference is applied: going from (0,90,0) to (0,45,0) rotates by -45 degrees,
        // about -0.785 radians, around y.
        Vector3f delta = att.subtract(angle);
        angle = att;
        spatial.rotate(delta.x * FastMath.DEG_TO_RAD, delta.y * FastMath.DEG_TO_RAD, delta.z * FastMath.DEG_TO_RAD);
    }
}
