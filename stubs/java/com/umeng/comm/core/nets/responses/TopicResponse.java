// Stand-in for the Umeng community SDK's TopicResponse.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Topic;

import java.util.ArrayList;
import java.util.List;

public class TopicResponse {
	public List<Topic> result = new ArrayList<Topic>();
}
