package com.me.opstor.connector.adapter.api;

import com.me.opstor.connector.StorageAdapter;
import com.me.opstor.connector.util.api.QNAPStorageAPIUtil;
import com.me.opstor.framework.StorageObject;
import com.me.opstor.framework.exception.StorageException;

import java.util.Properties;

/**
 * Adapter for QNAP over its CGI API. The login in the constructor sets builder.sessionToken, which
 * every later request carries.
 */
public class QNAPStorageAdapter extends StorageAdapter {

	private QNAPStorageAPIUtil util = null;

	public QNAPStorageAdapter(Properties deviceProps, StorageException exception) throws Exception {
		super(deviceProps, exception);
		// The login must happen here, because testConnection only reads the session token it
		// leaves on the builder.
		establishConnection();
	}

	@Override
	public void establishConnection() throws Exception {
		util = new QNAPStorageAPIUtil(builder, exception, storageAPIUtil);
		util.getSessionForUser();
	}

	@Override
	public boolean testConnection() throws Exception {
		// The login succeeded when it handed out a session id.
		return builder.sessionToken != null && !builder.sessionToken.isEmpty();
	}

	@Override
	public int modelRaid() throws Exception {
		StorageObject storageObjects = util.modelRaid();
		// The util returns one object, so the single-object handler is used.
		return handleStorageObject(storageObjects);
	}

	@Override
	public void closeConnection() throws Exception {
	}

}
