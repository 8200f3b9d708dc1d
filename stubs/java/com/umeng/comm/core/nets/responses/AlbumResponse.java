// Stand-in for the Umeng community SDK's AlbumResponse.
package com.umeng.comm.core.nets.responses;

import java.util.ArrayList;
import java.util.List;

public class AlbumResponse {
	public List<Object> result = new ArrayList<Object>();
}
