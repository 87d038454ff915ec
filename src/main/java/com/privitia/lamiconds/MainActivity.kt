package com.privitia.lamiconds

import androidx.appcompat.app.AppCompatActivity
import mcpe.servers.list.R

/** Hosts the navigation graph: the catalog first, then a mod's details and its files dialog. */
class MainActivity : AppCompatActivity(R.layout.activity_main)
