// Stand-in for the Umeng community SDK's UsersResponse.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.CommUser;

import java.util.ArrayList;
import java.util.List;

public class UsersResponse {
	public List<CommUser> result = new ArrayList<CommUser>();
}
