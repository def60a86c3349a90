package com.peldevo.msx.util;

/**
 * What a sign-up through OnLoginListener hands over about the user.
 */
public class UserInfo {
}
