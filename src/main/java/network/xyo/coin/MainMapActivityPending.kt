package network.xyo.coin

import androidx.appcompat.app.AppCompatActivity

/**
 * TEMPORARY bridge, not a first-commit class: stands for MainMapActivity while MainMapActivity.kt
 * is still listed in build-excludes.txt, so that the app shell (LoginActivity, notifications) compiles.
 * The main-map part deletes this file in the commit that brings MainMapActivity.kt into the build.
 */
class MainMapActivity : AppCompatActivity()
