/*
 * Stores one visited-circuit record as a Realm object: an ID used as primary key, a name, a
 * reference circuit ID, two dates, a performance kept both as an ID and as a linked object, a
 * circuit flag and a linked track. Each public getter and setter forwards to a realmGet$/realmSet$
 * method that reads or writes the matching field. A RealmObjectProxy subclass can override those
 * methods to read and write stored data, and callers do not need to change.
 */
package com.torlelor.common.gskModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.VisitedCircuitRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class VisitedCircuit extends RealmObject implements VisitedCircuitRealmProxyInterface
{
	/**
	 * Realm primary key, so no two stored VisitedCircuit objects may share this value.
	 */
	@PrimaryKey
	private String visitedCircuitID;

	private String name;
	private String referenceCircuitID;
	private Date lastUpdate;

	private Date timestamp;

	/**
	 * Kept next to the linked performance below, but the two setters are independent: setting one
	 * does not change the other.
	 */
	private String performanceID;
	private Performance performance;

	/**
	 * The stored property is named isCircuit, to match realmGet$isCircuit/realmSet$isCircuit,
	 * while the public pair is isCircuit() and setIsCircuit().
	 */
	private boolean isCircuit;

	private Track track;


	public VisitedCircuit()
	{
		// A plain new VisitedCircuit is not a RealmObjectProxy and skips this step. Only a proxy
		// instance gets its Realm object context injected, before any accessor is used.
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public String getVisitedCircuitID()
	{
		return realmGet$visitedCircuitID();
	}

	public void setVisitedCircuitID(String visitedCircuitID)
	{
		realmSet$visitedCircuitID(visitedCircuitID);
	}

	public String getName()
	{
		return realmGet$name();
	}

	public void setName(String name)
	{
		realmSet$name(name);
	}

	public String getReferenceCircuitID()
	{
		return realmGet$referenceCircuitID();
	}

	public void setReferenceCircuitID(String referenceCircuitID)
	{
		realmSet$referenceCircuitID(referenceCircuitID);
	}

	public String getPerformanceID()
	{
		return realmGet$performanceID();
	}

	public void setPerformanceID(String performanceID)
	{
		realmSet$performanceID(performanceID);
	}

	public Date getTimestamp()
	{
		return realmGet$timestamp();
	}

	public void setTimestamp(Date timestamp)
	{
		realmSet$timestamp(timestamp);
	}

	public Performance getPerformance()
	{
		return realmGet$performance();
	}

	public void setPerformance(Performance performance)
	{
		realmSet$performance(performance);
	}

	public Track getTrack()
	{
		return realmGet$track();
	}

	public void setTrack(Track track)
	{
		realmSet$track(track);
	}

	public boolean isCircuit()
	{
		return realmGet$isCircuit();
	}

	public void setIsCircuit(boolean circuit)
	{
		realmSet$isCircuit(circuit);
	}

	public Date getLastUpdate()
	{
		return realmGet$lastUpdate();
	}

	public void setLastUpdate(Date lastUpdate)
	{
		realmSet$lastUpdate(lastUpdate);
	}


	/**
	 * Each realmGet$/realmSet$ method below only returns or assigns its field, with no null check
	 * or copy. A Date passed to a setter is kept as the same instance, so changing that Date
	 * afterwards also changes this object.
	 */
	@Override
	public boolean realmGet$isCircuit()
	{
		return isCircuit;
	}

	@Override
	public Date realmGet$lastUpdate()
	{
		return lastUpdate;
	}

	@Override
	public String realmGet$name()
	{
		return name;
	}

	@Override
	public Performance realmGet$performance()
	{
		return performance;
	}

	@Override
	public String realmGet$performanceID()
	{
		return performanceID;
	}

	@Override
	public String realmGet$referenceCircuitID()
	{
		return referenceCircuitID;
	}

	@Override
	public Date realmGet$timestamp()
	{
		return timestamp;
	}

	@Override
	public Track realmGet$track()
	{
		return track;
	}

	@Override
	public String realmGet$visitedCircuitID()
	{
		return visitedCircuitID;
	}

	@Override
	public void realmSet$isCircuit(boolean isCircuit)
	{
		this.isCircuit = isCircuit;
	}

	@Override
	public void realmSet$lastUpdate(Date lastUpdate)
	{
		this.lastUpdate = lastUpdate;
	}

	@Override
	public void realmSet$name(String name)
	{
		this.name = name;
	}

	@Override
	public void realmSet$performance(Performance performance)
	{
		this.performance = performance;
	}

	@Override
	public void realmSet$performanceID(String performanceID)
	{
		this.performanceID = performanceID;
	}

	@Override
	public void realmSet$referenceCircuitID(String referenceCircuitID)
	{
		this.referenceCircuitID = referenceCircuitID;
	}

	@Override
	public void realmSet$timestamp(Date timestamp)
	{
		this.timestamp = timestamp;
	}

	@Override
	public void realmSet$track(Track track)
	{
		this.track = track;
	}

	@Override
	public void realmSet$visitedCircuitID(String visitedCircuitID)
	{
		this.visitedCircuitID = visitedCircuitID;
	}
}
