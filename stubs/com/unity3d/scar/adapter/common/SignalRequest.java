// Stand-in for the class of Unity's ad SDK that stands for one signal request, which no registry
// serves: the project's code only hands it on to the listener, so it has no members.
package com.unity3d.scar.adapter.common;

public class SignalRequest {
}
