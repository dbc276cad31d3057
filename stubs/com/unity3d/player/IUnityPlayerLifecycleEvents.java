// Stand-in for the Unity engine's lifecycle interface: the two events the host activity handles.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
