/**
 * Stand-in for Lottie's LottieComposition: the parsed animation JSON. Only its timing is read
 * (in/out frame "ip"/"op", frame rate "fr", size "w"/"h"); the layers are not rebuilt.
 */
package com.airbnb.lottie;

import org.json.JSONException;
import org.json.JSONObject;

public class LottieComposition {
    private final JSONObject json;
    private final float startFrame;
    private final float endFrame;
    private final float frameRate;
    private final int width;
    private final int height;

    LottieComposition(JSONObject json) {
        this.json = json;
        this.startFrame = (float) json.optDouble("ip", 0);
        this.endFrame = (float) json.optDouble("op", 0);
        this.frameRate = (float) json.optDouble("fr", 0);
        this.width = json.optInt("w", 0);
        this.height = json.optInt("h", 0);
    }

    static LottieComposition parse(String text) throws JSONException {
        JSONObject o = new JSONObject(text);
        if (!o.has("op") || !o.has("fr")) throw new JSONException("Not a Lottie composition");
        return new LottieComposition(o);
    }

    public float getStartFrame() { return startFrame; }
    public float getEndFrame() { return endFrame; }
    public float getFrameRate() { return frameRate; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    /** Duration in milliseconds. */
    public float getDuration() {
        return frameRate <= 0 ? 0 : (endFrame - startFrame) / frameRate * 1000f;
    }

    public JSONObject getJson() {
        return json;
    }

    @Override
    public String toString() {
        return "LottieComposition{" + width + "x" + height + ", " + getDuration() + "ms}";
    }
}
