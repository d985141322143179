// Stand-in for the AppLovin MAX ad service's ad (no ad network here, so no ad ever loads).
package com.applovin.mediation

interface MaxAd
