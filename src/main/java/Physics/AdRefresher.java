/*
 * Runs forever on its own thread: asks the ad to request an ad, sleeps 10 seconds, and ignores any
 * exception.
 */
package Physics;

final class AdRefresher implements Runnable
{
    private final FullScreenAd ad;

    AdRefresher(FullScreenAd ad) {
        this.ad = ad;
    }

    public final void run()
    {
        while(true)
        {            
           try
           {
               ad.requestAd();
               Thread.sleep(10000);
           }
           catch(Exception e) { }
        }
    }
}
