/*
 * Stand-in for the UI framework's animator: only the global duration scale.
 */
package syvivel.modernui.animation;

public class ValueAnimator {

    public static float sDurationScale = 1.0f;
}
