package com.amap.api.services.route;

/** Stand-in for the AMap search SDK's BusRouteResult (the app never asks for a bus route). */
public class BusRouteResult {
}
