/**
 * Stand-in for the Android_CN_OAID library's OAID callback (com.github.gzuliyujiang.oaid).
 */
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
