package app.util

import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp

/**
 * Obtenir l'instance par défaut
 */
fun Firebase.getAppInstance(): FirebaseApp =
    FirebaseApp.getInstance()
