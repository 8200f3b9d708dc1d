// Stand-in for the Umeng community SDK's FeedsResponse.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;

import java.util.ArrayList;
import java.util.List;

public class FeedsResponse {
	public List<FeedItem> result = new ArrayList<FeedItem>();
	public int errCode;
	public String errMsg;
}
