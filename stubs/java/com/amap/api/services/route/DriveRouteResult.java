package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the AMap search SDK's DriveRouteResult: the start, the end and one straight path. */
public class DriveRouteResult {

	private final LatLonPoint start;
	private final LatLonPoint target;
	private final List<DrivePath> paths = new ArrayList<DrivePath>();

	DriveRouteResult(LatLonPoint start, LatLonPoint target) {
		this.start = start;
		this.target = target;
		paths.add(new DrivePath(start, target));
	}

	public List<DrivePath> getPaths() {
		return paths;
	}

	public LatLonPoint getStartPos() {
		return start;
	}

	public LatLonPoint getTargetPos() {
		return target;
	}
}
