/*
 * Combines three two-argument suspend lambdas in one class, chosen by the label that each
 * constructor fixes. Label 0 lists local IP address strings, label 1 turns the RescheduleReceiver
 * component on or off, and label 2 stores a resume-mode flag on a camera control. create builds a
 * fresh instance with the same label and captured object, invoke calls create and then runs
 * invokeSuspend with Unit, and invokeSuspend dispatches on the label. The shown branches contain
 * no suspension points.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.work.impl.background.systemalarm.RescheduleReceiver;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IpAddressCollector extends b75 implements Function2 {

  /**
   * label selects the body that invokeSuspend runs; capture holds the P2pModule, Context or
   * CameraControlScope for that body, and enabled is its boolean input.
   */
  public final int label;
  public final Object capture;
  public boolean enabled;

  public IpAddressCollector(P2pModule module, boolean enabled, oi0 completion) {
    super(2, completion);
    this.label = 0;
    this.capture = module;
    this.enabled = enabled;
  }

  @Override
  public final oi0 create(Object value, oi0 completion) {
    // For label 1 the boolean comes from the value argument, because the Context constructor
    // leaves enabled at false; labels 0 and 2 copy enabled from this instance and ignore value.
    switch (label) {
      case 0:
        return new IpAddressCollector((P2pModule) capture, enabled, completion);
      case 1: {
        IpAddressCollector collector = new IpAddressCollector((Context) capture, completion);
        collector.enabled = (Boolean) value;
        return collector;
      }
      default:
        return new IpAddressCollector(completion, (CameraControlScope) capture, enabled);
    }
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    switch (label) {
      case 0:
        return ((IpAddressCollector) create((gk0) p1, (oi0) p2)).invokeSuspend(Unit.INSTANCE);
      case 1: {
        Boolean value = (Boolean) p1;
        // The unboxing call makes a null Boolean fail with NullPointerException before any work
        // starts.
        value.booleanValue();
        return ((IpAddressCollector) create(value, (oi0) p2)).invokeSuspend(Unit.INSTANCE);
      }
      default:
        return ((IpAddressCollector) create((gk0) p1, (oi0) p2)).invokeSuspend(Unit.INSTANCE);
    }
  }

  @Override
  public final Object invokeSuspend(Object result) {
    try {
      switch (label) {
        case 0: {
          ResultUtil.throwOnFailure(result);
          // includeGlobal only controls whether global IPv6 addresses are reported; site-local
          // IPv4, link-local IPv6 and fc00::/7 IPv6 addresses are reported either way.
          boolean includeGlobal = this.enabled;
          List emptyList = Dispatchers2.EMPTY_LIST;
          // The LinkedHashSet drops repeated address strings from different interfaces and keeps
          // the order in which they were found.
          AbstractCollection addresses = new LinkedHashSet<>();
          Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
          List interfaces;
          // A null enumeration is treated as an empty list, so the loop below runs zero times.
          if (networkInterfaces != null) {
            interfaces = Collections.list(networkInterfaces);
            interfaces.getClass();
          } else {
            interfaces = null;
          }
          for (Iterator iterator = (interfaces == null ? emptyList : interfaces).iterator(); iterator.hasNext();) {
            NetworkInterface networkInterface = (NetworkInterface) iterator.next();
            // Interfaces that are down or loopback are skipped, then any interface whose name
            // P2pModule.isCellularInterface accepts.
            if (!networkInterface.isUp() || networkInterface.isLoopback()) {
              continue;
            }
            String name = networkInterface.getName();
            name.getClass();
            if (P2pModule.isCellularInterface(name)) {
              continue;
            }
            Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
            inetAddresses.getClass();
            List inetAddressList = Collections.list(inetAddresses);
            inetAddressList.getClass();
            for (InetAddress address : (List<InetAddress>) inetAddressList) {
              // IPv4 addresses are kept only when site-local (10/8, 172.16/12, 192.168/16) and are
              // never reformatted; each non-IPv6 address ends its own iteration here.
              if (address instanceof Inet4Address) {
                Inet4Address ipv4 = (Inet4Address) address;
                if (ipv4.isSiteLocalAddress()) {
                  String hostAddress = ipv4.getHostAddress();
                  hostAddress.getClass();
                  addresses.add(hostAddress);
                }
                continue;
              }
              if (!(address instanceof Inet6Address)) {
                continue;
              }
              Inet6Address ipv6 = (Inet6Address) address;
              // A link-local IPv6 address skips this whole block and goes straight to formatting;
              // other addresses are filtered here first.
              if (!ipv6.isLinkLocalAddress()) {
                AddressFormat format = AddressConstants.FORMAT;
                // fc00::/7 unique local addresses are always kept
                if ((ipv6.getAddress()[0] & 0xfe) != 252) {
                  if (!includeGlobal) {
                    continue;
                  }
                  // With includeGlobal set, an address is still dropped if it is the any-address,
                  // loopback, site-local (fec0::/10) or multicast.
                  int reserved = !ipv6.isAnyLocalAddress() && !ipv6.isLoopbackAddress()
                      && !ipv6.isLinkLocalAddress() ? 0 : 1;
                  int local = !ipv6.isSiteLocalAddress()
                      && !ipv6.isMulticastAddress()
                      && (ipv6.getAddress()[0] & 0xfe) != 252 ? 0 : 1;
                  if (reserved != 0 || local != 0) {
                    continue;
                  }
                }
              }
              AddressFormat format = AddressConstants.FORMAT;
              byte[] bytes = ipv6.getAddress();
              bytes.getClass();
              // Builds eight 16-bit groups from the 16 bytes, high byte first, so bytes 0x20,0x01
              // become group 0x2001.
              int[] groups = new int[8];
              for (int group = 0; group < 8; group++) {
                int offset = group * 2;
                int high = (bytes[offset] & 0xff) << 8;
                groups[group] = bytes[offset + 1] & 0xff | high;
              }
              // Find the longest run of zero groups to compress as "::"
              int zeroRunStart = -1;
              int index = 0;
              int zeroRunLength = 0;
              while (index < 8) {
                if (groups[index] == 0) {
                  int end;
                  for (end = index; end < 8 && groups[end] == 0; end++) {}
                  int runLength = end - index;
                  if (runLength > zeroRunLength) {
                    zeroRunLength = runLength;
                    zeroRunStart = index;
                  }
                  index = end;
                  continue;
                }
                index++;
              }
              String formatted;
              // As RFC 5952 requires, a lone zero group is not compressed; with no run of two or
              // more, all eight groups are joined with ":" through IndexedLambda(25).
              if (zeroRunLength >= 2) {
                if (zeroRunStart < 0) {
                  Logging.illegalArgument(StringFormat.surround(zeroRunStart, "Requested element count ", " is less than zero."));
                  return null;
                }
                List head;
                // head holds the groups before the run: none when the run starts at 0, the first
                // group alone when it starts at 1, and otherwise the first zeroRunStart groups;
                // for fe80::1, head is [0xfe80].
                if (zeroRunStart == 0) {
                  head = emptyList;
                } else if (zeroRunStart >= 8) {
                  head = ArrayUtils.asList(groups);
                } else if (zeroRunStart != 1) {
                  ArrayList taken = new ArrayList<>(zeroRunStart);
                  head = taken;
                  int count = 0;
                  for (int group = 0; group < 8; group++) {
                    taken.add(Integer.valueOf(groups[group]));
                    if (++count == zeroRunStart) {
                      break;
                    }
                  }
                } else {
                  head = k54.H(groups[0]);
                }
                String headText = id0.F0(head, ":", null, null, new IndexedLambda(26), 30);
                // tailCount counts the groups after the run, 8 - (start + length); for
                // 2001:db8:0:0:0:0:0:0 the run starts at 2 with length 6, so the tail is empty and
                // the text ends in "::".
                int tailStart = zeroRunStart + zeroRunLength;
                if (tailStart < 0) {
                  Logging.illegalArgument(StringFormat.surround(tailStart, "Requested element count ", " is less than zero."));
                  return null;
                }
                int tailCount = 8 - tailStart;
                if (tailCount < 0) {
                  tailCount = 0;
                }
                if (tailCount < 0) {
                  Logging.illegalArgument(StringFormat.surround(tailCount, "Requested element count ", " is less than zero."));
                  return null;
                }
                List tail;
                if (tailCount == 0) {
                  tail = emptyList;
                } else if (tailCount >= 8) {
                  tail = ArrayUtils.asList(groups);
                } else if (tailCount == 1) {
                  tail = k54.H(groups[7]);
                } else {
                  ArrayList taken = new ArrayList<>(tailCount);
                  tail = taken;
                  // Taking the last tailCount groups picks exactly those after the run, since
                  // start + length + tailCount = 8.
                  for (int group = 8 - tailCount; group < 8; group++) {
                    taken.add(Integer.valueOf(groups[group]));
                  }
                }
                // The head text, "::" and the tail text are joined, with each side's groups
                // separated by ":".
                formatted = StringFormat.concat(headText, "::", id0.F0(tail, ":", null, null, new IndexedLambda(27), 30));
              } else {
                formatted = ArrayUtils.join(groups, ":", new IndexedLambda(25), 30);
              }
              addresses.add(formatted);
            }
          }
          return id0.Y0(addresses);
        }
        case 1: {
          ResultUtil.throwOnFailure(result);
          boolean enabled = this.enabled;
          Context context = (Context) capture;
          String tag = ComponentEnablerHelper.TAG;
          // Label 1 sets the enabled state of RescheduleReceiver in the calling app's package
          // through ComponentEnablerHelper.setComponentEnabled, passing FlushablePosition.DEFAULT.
          PackageManager packageManager = context.getPackageManager();
          packageManager.getClass();
          ComponentEnablerHelper.setComponentEnabled(packageManager, new ComponentName(context, RescheduleReceiver.class), enabled, FlushablePosition.DEFAULT);
          return Unit.INSTANCE;
        }
        default: {
          ResultUtil.throwOnFailure(result);
          // When the scope's state reports closed, the body only logs at debug level (3) if "CXCP"
          // is loggable and changes nothing.
          if (((CameraControlScope) capture).state.isClosed()) {
            if (LogUtil.isLoggable(3, "CXCP")) {
              Log.d("CXCP", "UseCaseCamera is closed before setActiveResumeMode, skipping setup.");
            }
          } else {
            CameraRequestControl control = ((CameraControlScope) capture).holder.get();
            boolean newResumeMode = this.enabled;
            ResumeModeState resumeModeState = control.captureConfig;
            // The flag is written while holding the state's lock, so code that reads it under the
            // same lock sees a consistent value.
            synchronized (resumeModeState.lock) {
              resumeModeState.resumeModeEnforced = newResumeMode;
            }
          }
          return Unit.INSTANCE;
        }
      }
    } catch (Throwable thrown) {
      // Every throwable, checked or not, propagates unchanged to the coroutine machinery.
      throw rethrow(thrown);
    }
  }

  public IpAddressCollector(oi0 completion, CameraControlScope scope, boolean enabled) {
    super(2, completion);
    // Label 2 captures the camera scope together with the mode flag that the body will store.
    this.label = 2;
    this.capture = scope;
    this.enabled = enabled;
  }

  public IpAddressCollector(Context context, oi0 completion) {
    super(2, completion);
    this.label = 1;
    // enabled stays false here; the label-1 path of create sets it from invoke's first argument.
    this.capture = context;
  }

  // Rethrows checked exceptions from the network APIs without declaring them.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable is thrown as is; the
    // RuntimeException return type only lets callers write throw rethrow(...).
    throw (T) thrown;
  }
}
