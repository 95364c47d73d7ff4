/*
 * Holds one bubble's position, size and remaining distance, and moves it toward the origin in
 * fixed steps.
 */
package com.seldeno.next.view.video;

import java.util.UUID;

public class CleanBubble {
    public String id = UUID.randomUUID().toString();    // id 随机生成，保证每个 bubble 的 id 唯一
    public float cx, cy;
    public float radius;
    public float distance;
    public int decrement;
    public float scale;

    /**
     * Each call cuts distance by decrement, then pulls cx and cy toward zero using the reduced
     * distance. For example, cx 100, distance 50 and decrement 10 leave distance 40 and cx 100 -
     * 100/40*10 = 75.
     */
    public void decrease() {
        if (distance > 0) {
            distance -= decrement;
            if (Math.abs(cx) > 0) {
                cx = cx - cx / distance * decrement;
            }

            if (Math.abs(cy) > 0) {
                cy = cy - cy / distance * decrement;
            }

        }
    }

    @Override
    public String toString() {
        return "CleanBubble{" +
                "id='" + id + '\'' +
                ", cx=" + cx +
                ", cy=" + cy +
                ", radius=" + radius +
                ", distance=" + distance +
                ", decrement=" + decrement +
                '}';
    }
}
