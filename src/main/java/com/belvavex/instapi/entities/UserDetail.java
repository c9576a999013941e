package com.belvavex.instapi.entities;

/**
 * A user's details; nothing reads them yet.
 */
public class UserDetail {
}
