/*
 * Composite key of app id, client uid and task id for hash-based collections. equals compares the
 * three strings with null-safe TextUtils.equals, and hashCode hashes the same three fields, so the
 * two agree.
 */
package cn.thinkingdata.strategy.storage.db;

import android.text.TextUtils;

import java.util.Objects;

public final class TaskKey {
    public String appId;
    public String clientUid;
    public String taskId;

    @Override
    public final boolean equals (Object object){
        boolean equals = false ;
        if (object instanceof TaskKey){
            TaskKey other = (TaskKey) object;
            equals = TextUtils.equals(appId, other.appId) && TextUtils.equals(clientUid, other.clientUid) && TextUtils.equals(taskId, other.taskId);
        }
        return equals ;
    }

    @Override
    public final int hashCode(){
        return Objects.hash(appId, clientUid, taskId);
    }

}
