/*
 * Lists the calls an SMI-S device collector implements: model, ping, update components and poll.
 */
package com.me.opstor.datacollector;

public interface SMISDataCollector
{
	public void modelDevice() throws Exception;

	public boolean pingDevice() throws Exception;

	public void updateComponent() throws Exception;

	public void pollDevice() throws Exception;

}
