/*
 * Stand-in for the JPush SDK (cn.jpush.android.api), which no Maven repository serves.
 * It does only what the app's calls need: the callback that setAlias/setTags answer through.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /**
     * @param responseCode 0 on success
     * @param alias        the alias kept by the push service
     * @param tags         the tags kept by the push service
     */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
