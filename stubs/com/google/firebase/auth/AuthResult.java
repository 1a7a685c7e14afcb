// Stand-in for Firebase Auth's AuthResult: what a sign-in produced (the app only waits for it).
package com.google.firebase.auth;

public class AuthResult {
}
