// Stand-in for a class of Unity's ad SDK, which no registry serves: the project's code only hands
// it on, so it has no members.
package com.unity3d.scar.adapter.common;

public class a_2 {
}
