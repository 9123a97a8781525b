// Stand-in for the AdMob SDK's AdRequest, which no registry serves: a request that loads no ads.
package com.google.ads;

public class AdRequest {
}
