// Stand-in for Firebase's com.google.firebase.Firebase (firebase-common): see README, Firebase. Only the receiver of
// the `Firebase.analytics` extension is used.
package com.google.firebase

object Firebase
