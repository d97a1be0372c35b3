package com.me.opstor.connector.adapter.api;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.NimbleApiUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.List;
import java.util.Properties;

/**
 * Adapter for HPE Nimble over its REST API. The session token is taken once in the constructor and
 * reused; getSessionForUser must run only once per builder, because it appends the version prefix
 * to builder.url.
 */
public class NimbleAdapter extends StorageAdapter {

	private NimbleApiUtil util = null;

	public NimbleAdapter(Properties deviceProps, StorageException exception) throws Exception {
		super(deviceProps, exception);
		establishConnection();
	}

	@Override
	public void establishConnection() throws Exception {
		util = NimbleApiUtil.getInstance(builder, exception, storageAPIUtil);
		// This must run after getInstance and only once per builder, because each call appends the
		// version prefix to builder.url again.
		util.getSessionForUser();
	}

	@Override
	public boolean testConnection() throws Exception {
		return util.testConnection();
	}

	@Override
	public int modelRaid() throws Exception {
		List<StorageObject> storageObjects = util.modelRaid();
		return handleStorageObjects(storageObjects);
	}

	@Override
	public void closeConnection() throws Exception {
		// Deletes the session token on the array.
		util.closeConnection();
	}

	/**
	 * Marks the builder as a status poll and then runs a full modelRaid.
	 */
	@Override
	public int statusPoll() throws Exception {
		// The flag is set before modelRaid so the util sees it. This adapter never clears it, so
		// later modelRaid calls also run as status polls.
		builder.isStatusPoll = true;
		return this.modelRaid();
	}

}
