// Stand-in for PLDroid player's PLOnCompletionListener (com.pili.pldroid.player): told when playback reaches the end.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
