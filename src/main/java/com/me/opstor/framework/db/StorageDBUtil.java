package com.me.opstor.framework.db;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.me.opstor.common.SANLogger;
import com.me.opstor.framework.exception.StorageException;

/**
 * Database reads and deletes for one storage run; delete failures are recorded on the run's
 * StorageException instead of being thrown.
 */
public class StorageDBUtil
{
	private SANLogger out = new SANLogger(StorageDBUtil.class.getName());
	/**
	 * Shared with the caller, so every recorded failure ends up in the run's error list; it must
	 * not be null when a delete fails.
	 */
	private StorageException exception = null;
	
	public StorageDBUtil(StorageException exception)
	{
		this.exception = exception;
	}
	
	/**
	 * Rows of tableName that match criteria; the result may be empty but is not null.
	 */
	public DataObject getDOForCriteria(String tableName, Criteria criteria) throws DataAccessException
	{
		return DataAccess.get(tableName, criteria);
	}
	
	/**
	 * Deletes the previous snapshot rows of tableName that match criteria.
	 */
	public void deleteOldRows(String tableName, Criteria criteria)
	{
		try
		{
			DataAccess.delete(tableName, criteria);
		}
		catch(Exception e)
		{
			// The failure is logged and recorded but not thrown, so the method returns normally
			// and the old rows may remain.
			out.throwing(e);
			exception.addDBException("Unable to delete old rows of " + tableName + " : " + e.getMessage());
		}
	}
	
	/**
	 * Returns "add" when no row of tableName matches criteria, otherwise "update".
	 */
	public String getOperationType(String tableName, Criteria criteria) throws DataAccessException
	{
		DataObject dataObject = getDOForCriteria(tableName, criteria);
		// An empty result means "add", the same as a null result.
		if(dataObject == null || dataObject.isEmpty())
		{
			return "add";
		}
		return "update";
	}
}
