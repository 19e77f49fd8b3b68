package com.amap.api.services.route;

/** Stand-in for the AMap search SDK's WalkRouteResult (the app never asks for a walk route). */
public class WalkRouteResult {
}
