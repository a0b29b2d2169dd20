// Stand-in for the JPush push service (not rebuilt): the result callback of setTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
