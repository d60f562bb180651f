/*
 * Holds a Realm-stored waypoint: a code used as primary key, a coordinate, a name and two
 * image-related strings. Public accessors forward to realmGet$/realmSet$ methods that read and
 * write the fields, so a proxy subclass can redirect them. copy builds a new standalone WayPoint
 * from an existing one.
 */
package com.torlelor.common.gskModel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.WayPointRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class WayPoint extends RealmObject implements WayPointRealmProxyInterface
{
	@PrimaryKey
	private String code;
	private Coordinate coordinate;
	private String name;
	private String photo;
	private String thumbnail;


	public WayPoint()
	{
		// Only a RealmObjectProxy instance injects its object context here; a WayPoint made with
		// new, as copy does, skips it.
		if (this instanceof RealmObjectProxy)
		{
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public String getCode()
	{
		return realmGet$code();
	}

	public void setCode(String code)
	{
		realmSet$code(code);
	}

	public Coordinate getCoordinate()
	{
		return realmGet$coordinate();
	}

	public void setCoordinate(Coordinate coordinate)
	{
		realmSet$coordinate(coordinate);
	}

	public String getName()
	{
		return realmGet$name();
	}

	public void setName(String name)
	{
		realmSet$name(name);
	}

	public String getPhoto()
	{
		return realmGet$photo();
	}

	public void setPhoto(String photo)
	{
		realmSet$photo(photo);
	}

	public String getThumbnail()
	{
		return realmGet$thumbnail();
	}

	public void setThumbnail(String thumbnail)
	{
		realmSet$thumbnail(thumbnail);
	}

	/**
	 * The result is created with new, so it is not a RealmObjectProxy even when way is one.
	 * Strings are shared by reference, and the coordinate goes through Coordinate.copy. A null way
	 * throws NullPointerException at the first getter call.
	 */
	static public WayPoint copy(WayPoint way)
	{
		WayPoint wayPoint = new WayPoint();

		wayPoint.setCoordinate(Coordinate.copy(way.getCoordinate()));
		wayPoint.setCode(way.getCode());
		wayPoint.setName(way.getName());
		wayPoint.setPhoto(way.getPhoto());
		wayPoint.setThumbnail(way.getThumbnail());

		return wayPoint;
	}


	@Override
	public String realmGet$code()
	{
		return code;
	}

	@Override
	public Coordinate realmGet$coordinate()
	{
		return coordinate;
	}

	@Override
	public String realmGet$name()
	{
		return name;
	}

	@Override
	public String realmGet$photo()
	{
		return photo;
	}

	@Override
	public String realmGet$thumbnail()
	{
		return thumbnail;
	}

	@Override
	public void realmSet$code(String code)
	{
		this.code = code;
	}

	@Override
	public void realmSet$coordinate(Coordinate coordinate)
	{
		this.coordinate = coordinate;
	}

	@Override
	public void realmSet$name(String name)
	{
		this.name = name;
	}

	@Override
	public void realmSet$photo(String photo)
	{
		this.photo = photo;
	}

	@Override
	public void realmSet$thumbnail(String thumbnail)
	{
		this.thumbnail = thumbnail;
	}
}
