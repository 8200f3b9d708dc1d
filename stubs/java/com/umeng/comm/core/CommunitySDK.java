// Stand-in for the Umeng community SDK: login/logout through the chosen Loginable, empty fetch results.
package com.umeng.comm.core;

import android.content.Context;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.responses.AlbumResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;

public class CommunitySDK {
	public void login(Context context, final LoginListener listener) {
		LoginSDKManager.getInstance().getCurrentSDK().login(context, new LoginListener() {
			@Override
			public void onStart() {
				listener.onStart();
			}

			@Override
			public void onComplete(int stCode, CommUser user) {
				if (stCode == 200) {
					CommConfig.getConfig().loginedUser = user;
				}
				listener.onComplete(stCode, user);
			}
		});
	}

	public void logout(Context context, LoginListener listener) {
		CommConfig.getConfig().loginedUser = null;
		listener.onComplete(200, null);
	}

	/**
	 * Every fetch method here answers at once, on the calling thread, with an empty response and
	 * ignores the ids and coordinates passed, whereas the Umeng SDK requests this data from its
	 * servers.
	 */
	private static <T> void reply(FetchListener<T> listener, T response) {
		listener.onStart();
		listener.onComplete(response);
	}

	public void fetchTopics(FetchListener<TopicResponse> listener) {
		reply(listener, new TopicResponse());
	}

	public void fetchTopicFeed(String topicId, FetchListener<FeedsResponse> listener) {
		reply(listener, new FeedsResponse());
	}

	public void fetchRecommendedFeeds(FetchListener<FeedsResponse> listener) {
		reply(listener, new FeedsResponse());
	}

	public void fetchRecommendedTopics(FetchListener<TopicResponse> listener) {
		reply(listener, new TopicResponse());
	}

	public void fetchActiveUsers(String topicId, FetchListener<UsersResponse> listener) {
		reply(listener, new UsersResponse());
	}

	public void fetchAlbums(String userId, FetchListener<AlbumResponse> listener) {
		reply(listener, new AlbumResponse());
	}

	public void searchFeedNearby(float longitude, float latitude, FetchListener<FeedsResponse> listener) {
		reply(listener, new FeedsResponse());
	}
}
