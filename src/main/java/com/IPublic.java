package com;

/** Marker for classes kept public by the SDK's shrink rules; it has no members. */
public interface IPublic {
}
