// Stand-in for the Umeng community SDK's default location module.
package com.umeng.comm.ui.location;

public class DefaultLocationImpl {
}
