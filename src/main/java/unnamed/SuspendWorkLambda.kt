/*
 * Packs many unrelated suspend tasks into one two-argument coroutine lambda, with caseId choosing
 * which body runs: asset download, HMAC-SHA256 key derivation, promise settling, pinned TLS
 * connects, launcher registration, camera work, flow sharing, constraint tracking, fetch body
 * completion, secure-store items and worker startup. invoke calls create, which builds a fresh
 * instance with the same caseId and captured values, and then runs invokeSuspend on it with Unit.
 * label marks the resume step: before each suspending call a branch saves what it needs in primary
 * or secondary, so the resume re-enters the same branch. Cases 19, 21 and 25 run in private
 * helpers.
 */
package unnamed

import android.graphics.Bitmap
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.util.Log
import expo.modules.fetch.NativeResponse
import expo.modules.kotlin.exception.CodedException
import expo.modules.securestore.SecureStoreOptions
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.net.URI
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLSocket

/**
 * Suspend lambda shared by several call sites; [caseId] selects which body runs.
 */
class SuspendWorkLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
  /**
   * Third captured value, fixed at construction and handed unchanged to the new instance by
   * create; each branch of invokeSuspend reads it as one of its inputs, such as the target file,
   * the salt, a listener, the queue or the shared state, depending on caseId.
   */
  val tertiary: Any?
  var primary: Any? = null
  /**
   * Starts as a captured argument but some branches overwrite it to keep a value across a
   * suspension, such as the coroutine scope in pruneProcessingQueue or the current camera
   * controller in case 6; for cases 4, 16 and 21, create stores the first invoke argument here.
   */
  var secondary: Any? = null
  /**
   * Resume step: 0 on the first run, then set just before each suspending call so the next
   * invokeSuspend continues at that step, and any value a branch does not expect raises
   * illegalState. Cases 1 and 3 never suspend and read it as data instead: the iteration count and
   * the TCP port.
   */
  var label: Int = 0
  /**
   * Chooses the branch in both create and invokeSuspend and never changes for an instance; create
   * turns any value without its own case into 26.
   */
  val caseId: Int

  /**
   * Form for caseId 1: the Base64 key goes to secondary, the Base64 salt to tertiary and the
   * iteration count i straight into label, so this instance starts with a label that is data
   * rather than step 0.
   */
  constructor(
    i: Int, cn1: CryptoModule,
    oi: Continuation<Any?>?,
    s: String,
    s1: String,
  ) : super(2, oi) {
    primary = cn1
    secondary = s
    tertiary = s1
    label = i
    caseId = 1
  }

  /**
   * Form for caseId 3: the port travels in label, so the branch reads label as a port number and
   * not as a resume step.
   */
  constructor(value: PinnedTlsClient,
    value2: String,
    label: Int,
    tertiary: String,
    completion: Continuation<Any?>?,
  ) : super(2, completion) {
    this.primary = value
    this.secondary = value2
    this.tertiary = tertiary
    this.label = label
    caseId = 3
  }

  /**
   * Takes caseId explicitly; create uses it for cases 12 and 13, where o and o1 are the two
   * request arguments submitted to the processor of ht.
   */
  constructor(ht: RequestProcessorHost?,
    oi: Continuation<Any?>?,
    o: Any?,
    o1: Any?,
    i: Int,
  ) : super(2, oi) {
    primary = ht
    secondary = o
    tertiary = o1
    caseId = i
  }

  /**
   * Sets only tertiary and caseId; create then fills secondary with the invoke argument for cases
   * 4, 16 and 21, while cases 6 and 24 keep only tertiary.
   */
  constructor(o: Any?,
    oi: Continuation<Any?>?,
    i: Int,
  ) : super(2, oi) {
    tertiary = o
    caseId = i
  }

  /**
   * Sets secondary and tertiary; create then puts the invoke argument in primary for cases 9, 10,
   * 14, 17, 19, 20 and 22, while cases 2, 11 and 18 leave primary null until the branch saves
   * state there.
   */
  constructor(o: Any?,
    o1: Any?,
    oi: Continuation<Any?>?,
    i: Int,
  ) : super(2, oi) {
    secondary = o
    tertiary = o1
    caseId = i
  }

  /**
   * Three-value form used by create for cases 0, 5, 7, 8, 15, 23, 25 and the fallback case, with
   * all three slots copied straight from the calling instance.
   */
  constructor(o: Any?,
    o1: Any?,
    o2: Any?,
    oi: Continuation<Any?>?,
    i: Int,
  ) : super(2, oi) {
    primary = o
    secondary = o1
    tertiary = o2
    caseId = i
  }

  /**
   * Runs caseId 19: derives a network request from the constraints in secondary, registers a
   * callback that reports met or not-met outcomes to the producer in primary, and suspends in
   * awaitClose with a close handler built from the unregistrar. With no network requirement the
   * producer channel is closed at once and Unit is returned.
   */
  private fun awaitNetworkConstraint(result: Any?): Any? {
    val suspendState = CoroutineSingletons.COROUTINE_SUSPENDED
    when (label) {
      0 -> {
        ResultUtil.throwOnFailure(result)
        val nr = primary as ProducerJob
        // An explicit request from the constraints wins; otherwise one is built from
        // requiredNetworkType, and NOT_REQUIRED yields null, which takes the close-and-return path
        // below.
        val request = ((secondary as WorkConstraints).requiredNetworkRequest()) ?: run {
          val state = (secondary as WorkConstraints).requiredNetworkType
          if (state == RequiredNetworkType.NOT_REQUIRED) return@run null
          // Base request: internet access that the system has validated, with the NOT_VPN and
          // NOT_RESTRICTED requirements removed so VPN and restricted networks can also match.
          var builder = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
          // On API 30 and above a temporarily-unmetered requirement returns here with that
          // capability and skips the ordinal switch; below API 30 the same type falls through to
          // the switch, where its ordinal decides.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && state == RequiredNetworkType.TEMPORARILY_UNMETERED) {
            builder = builder.addCapability(NetworkCapabilities.NET_CAPABILITY_TEMPORARILY_NOT_METERED)
            return@run builder.build()
          }
          // Ordinals 2, 3 and 4 add not-metered, not-roaming and cellular transport in that order;
          // any other ordinal keeps only the base capabilities.
          when (state.ordinal) {
            2 -> builder = builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
            3 -> builder = builder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING)
            4 -> builder = builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
          }
          builder.build()
        } ?: run {
          // Nothing to watch: the producer channel is closed without a cause and the coroutine
          // ends right away, without launching the child block or registering any callback.
          nr.channel.close(null, false)
          return Unit
        }
        // A child block is started on the producer scope with the controller before any callback
        // is registered.
        val g = CoroutineBuilders.launch(nr, null, null, SuspendBlockLambda(
          tertiary as NetworkConstraintController,
          nr,
          null,
          18,
        ), 3)
        // One callback object serves both registration paths, so every outcome, including
        // registration failures, reaches the producer through it.
        val tj = ConstraintStateCallback(7, g, nr)
        val qq: CallbackUnregistrar = run {
          // From API 30 one default-network callback is shared by all requests under
          // SharedNetworkCallback.lock: the first request registers it, and later ones get an
          // immediate verdict from the last stored capabilities and blocked flag once both are
          // known.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val a = SharedNetworkCallback.INSTANCE
            val a1 = (tertiary as NetworkConstraintController).connectivityManager
            synchronized(SharedNetworkCallback.lock) {
              if (SharedNetworkCallback.requests.isEmpty()) {
                WorkLogger.get().debug(ConstraintsTags.TAG, "NetworkRequestConstraintController register shared callback")
                try {
                  // On SecurityException the request is reported as not met and a no-op
                  // unregistrar is returned before the put below, so this request never enters the
                  // shared map.
                  a1.registerDefaultNetworkCallback(a)
                } catch (e: SecurityException) {
                  WorkLogger.get().error(ConstraintsTags.TAG, "NetworkRequestConstraintController couldn't register callback", e)
                  tj.invoke(ConstraintsNotMet(7))
                  return@run NoOpUnregistrar(4)
                }
              } else if (SharedNetworkCallback.initialized && SharedNetworkCallback.blocked != null) {
                WorkLogger.get().debug(ConstraintsTags.TAG, "NetworkRequestConstraintController send initial capabilities")
                val d = SharedNetworkCallback.capabilities
                val f = SharedNetworkCallback.blocked!!
                // Met only when the network is not blocked and the stored capabilities satisfy
                // this request; for example, blocked == true gives not-met whatever the
                // capabilities are.
                tj.invoke(if (!f && request.canBeSatisfiedBy(d)) ConstraintsMet.INSTANCE else ConstraintsNotMet(7))
              }
              // Entries are keyed by the callback, so the unregistrar built next is given that
              // same callback for this entry.
              SharedNetworkCallback.requests.put(tj, request)
            }
            SharedCallbackUnregistrar(17, tj, a1)
          } else {
            val a = (tertiary as NetworkConstraintController).connectivityManager
            val a1 = NetworkRequestCallback(tj)
            // Becomes true only when registerNetworkCallback returns normally; both failure paths
            // leave it false before it is passed to the unregistrar.
            val o1 = BooleanHolder()
            try {
              WorkLogger.get().debug(ConstraintsTags.TAG, "NetworkRequestConstraintController register callback")
              a.registerNetworkCallback(request, a1)
              o1.value = true
            } catch (e: SecurityException) {
              WorkLogger.get().error(ConstraintsTags.TAG, "NetworkRequestConstraintController couldn't register callback", e)
              tj.invoke(ConstraintsNotMet(7))
            } catch (e2: RuntimeException) {
              val name = e2::class.java.name
              // Only a runtime exception whose class name ends in TooManyRequestsException is
              // absorbed: it is logged when the logger's minimum level is debug (3) or lower and
              // reported as not met; any other runtime exception propagates.
              if (!StringMatch.endsWith(name, "TooManyRequestsException", false)) throw e2
              val gv = WorkLogger.get()
              val a2 = ConstraintsTags.TAG
              if (gv.minimumLevel <= 3) {
                Log.d(a2, "NetworkRequestConstraintController couldn't register callback", e2)
              }
              tj.invoke(ConstraintsNotMet(7))
            }
            NetworkCallbackUnregistrar(o1, a, a1, 0)
          }
        }
        // The close handler wraps the unregistrar and goes to awaitClose with the producer; on
        // resume at label 1 the branch only rethrows a failed result.
        val ae = CloseHandler(0, qq)
        label = 1
        val wait = ProduceUtil.awaitClose(nr, ae, this)
        if (wait === suspendState) return suspendState
        return Unit
      }
      else -> {
        if (label != 1) {
          Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
          return null
        }
        ResultUtil.throwOnFailure(result)
        return Unit
      }
    }
  }

  /**
   * Runs caseId 21: loops over a select on the queue channel and the running item's job, and
   * whenever no job is held starts a child job for the first pending item and removes that item.
   * primary keeps the job holder and secondary the scope across suspensions. The loop stops when
   * the scope is inactive, on cancellation, when a started job is already cancelled, or on an
   * error; each of these exits calls finish with the error or null, and a non-null error is
   * rethrown afterwards.
   */
  private fun pruneProcessingQueue(result: Any?): Any? {
    val owner = tertiary as ProcessingQueue
    val pending = owner.pending as ProcessingDeque
    val failure: Throwable? = run processing@{
      val current: ObjectHolder
      val coroutineScope: CoroutineScope
      if (label != 0) {
        if (label != 1) {
          Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
          return null
        }
        current = primary as ObjectHolder
        coroutineScope = secondary as CoroutineScope
        try {
          ResultUtil.throwOnFailure(result)
        } catch (e: CancellationException) {
          Log.d("CXCP", "PruningProcessingQueue: Scope cancelled")
          return@processing null
        } catch (e2: Throwable) {
          Log.e("CXCP", "Encountered exception during processing", e2)
          return@processing e2
        }
        // After a resume the same start-next check runs as at the bottom of the loop, so an item
        // queued while suspended is started before the next select.
        if (!pending.isEmpty() && current.value == null) {
          val peek = pending.first()
          val ie = CoroutineBuilders.launchChild(coroutineScope, null, SuspendBlockLambda(owner, peek, null, 20), 3)
          // A job that is already cancelled when launched leaves the item at the head of the
          // deque, because removeFirst is skipped, and processing stops without an error.
          if (ie.isCancelled) {
            Log.i("CXCP", "Unable to process " + peek + " due to Job cancellation")
            return@processing null
          }
          // The item is removed only once its job is running, and current.value is set so no
          // second item starts while it holds a job.
          pending.removeFirst()
          current.value = ie
        }
      } else {
        ResultUtil.throwOnFailure(result)
        coroutineScope = secondary as CoroutineScope
        current = ObjectHolder(0)
      }
      while (true) {
        if (!ScopeUtil.isActive(coroutineScope)) return@processing null
        val selected: Any?
        try {
          // Clauses are registered anew on each pass: the channel receive always, the running
          // job's completion only when a job is held; whichever fires first resumes this coroutine
          // at label 1.
          val select = SelectClauseBuilder(context)
          select.onClause((owner.channel as BufferedChannel).receiveClause(), SuspendActionLambda(owner, null, 20))
          val running = current.value as DeferredValue?
          if (running != null) {
            select.onClause(running.awaitClause(), ResumeLambda(current, null, 5))
          }
          // Scope and holder are saved before select because the resume path reads them back from
          // secondary and primary.
          secondary = coroutineScope
          primary = current
          label = 1
          selected = if (select.isUnbiased()) select.selectUnbiased(this) else select.select(this)
        } catch (e: CancellationException) {
          Log.d("CXCP", "PruningProcessingQueue: Scope cancelled")
          return@processing null
        } catch (e2: Throwable) {
          Log.e("CXCP", "Encountered exception during processing", e2)
          return@processing e2
        }
        val suspendState = CoroutineSingletons.COROUTINE_SUSPENDED
        if (selected === suspendState) return suspendState
        if (!pending.isEmpty() && current.value == null) {
          val peek = pending.first()
          val ie = CoroutineBuilders.launchChild(coroutineScope, null, SuspendBlockLambda(owner, peek, null, 20), 3)
          if (ie.isCancelled) {
            Log.i("CXCP", "Unable to process " + peek + " due to Job cancellation")
            return@processing null
          }
          pending.removeFirst()
          current.value = ie
        }
      }
      @Suppress("UNREACHABLE_CODE")
      null
    }
    ProcessingQueue.finish(owner, failure)
    if (failure != null) throw failure
    return null
  }

  /**
   * Runs caseId 25: keeps only the controllers applicable to the work spec, turns each into a flow
   * tracking the spec's constraints, combines these flows, drops repeated values, and collects the
   * result into a collector built from the listener and the spec. Returns Unit when collection
   * ends, or resumes at label 1 if it suspends.
   */
  private fun collectAndAwaitMatching(result: Any?): Any? {
    val eVar = secondary as WorkSpecRecord
    when (label) {
      0 -> {
        ResultUtil.throwOnFailure(result)
        val yw1 = primary as WorkConstraintsTracker
        val b = yw1.controllers
        val arrayList = ArrayList<ConstraintController>()
        val it = b.iterator()
        while (it.hasNext()) {
          val obj = it.next()
          if ((obj as ConstraintController).isApplicable(eVar)) {
            arrayList.add(obj)
          }
        }
        // sizeOrDefault only sizes the list; with no applicable controllers the array given to
        // CombinedFlow is empty.
        val arrayList2 = ArrayList<FlowSource>(CollectionUtil.sizeOrDefault(arrayList))
        val it2 = arrayList.iterator()
        while (it2.hasNext()) {
          arrayList2.add(it2.next().track(eVar.constraints))
        }
        val tjs = IterableUtil.toList(arrayList2).toTypedArray<FlowSource>()
        val tj = FlowUtil.distinctUntilChanged(CombinedFlow(2, tjs))
        val iz1 = CollectorLambda(4, tertiary as ConstraintListener, eVar)
        label = 1
        if (tj.collect(iz1, this) === CoroutineSingletons.COROUTINE_SUSPENDED) return CoroutineSingletons.COROUTINE_SUSPENDED
        return Unit
      }
      else -> {
        if (label != 1) {
          Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
          return null
        } else ResultUtil.throwOnFailure(result)
        return Unit
      }
    }
  }

  /**
   * Builds the instance that actually runs: captured values are cast back to their types for the
   * caseId and passed with the new completion to the matching constructor. For cases 4, 9, 10, 14,
   * 16, 17, 19, 20, 21 and 22 the invoke argument obj is also stored in primary or secondary. Any
   * caseId outside 0–25 produces a caseId 26 instance.
   */
  override fun create(obj: Any?, completion: Continuation<Any?>): Continuation<Any?> {
    val stored = tertiary
    return when (caseId) {
      0 -> SuspendWorkLambda(primary as AssetDownloader, secondary as URI, stored as File, completion, 0)
      1 -> {
        val cn1 = primary as CryptoModule
        val value = secondary as String
        val s1 = stored as String
        // label is the iteration count here, not a step, so it is copied as is; an instance built
        // with 0 would derive a different key.
        SuspendWorkLambda(label, cn1, completion, value, s1)
      }
      2 -> SuspendWorkLambda(secondary as PromiseHandle, stored as Function1<*, *>, completion, 2)
      3 -> {
        SuspendWorkLambda(primary as PinnedTlsClient, secondary as String, label, stored as String, completion)
      }
      4 -> {
        val lambda = SuspendWorkLambda(stored as LauncherOwner, completion, 4)
        lambda.secondary = obj
        lambda
      }
      5 -> SuspendWorkLambda(primary as CaptureViewModel, secondary as Bitmap, stored as CaptureRequest, completion, 5)
      6 -> SuspendWorkLambda(stored as CameraBackend, completion, 6)
      7 -> SuspendWorkLambda(primary as CameraStateSource, secondary as String, stored as CameraStateListener, completion, 7)
      8 -> SuspendWorkLambda(primary as CameraOpener, secondary as String, stored as CameraStateCallback, completion, 8)
      9 -> {
        val lambda = SuspendWorkLambda(secondary as FlowEmitter, stored as ChannelFlowBase, completion, 9)
        lambda.primary = obj
        lambda
      }
      10 -> {
        val lambda = SuspendWorkLambda(secondary as ElementSender, stored, completion, 10)
        lambda.primary = obj
        lambda
      }
      11 -> SuspendWorkLambda(secondary as ObjectHolder, stored as SuspendSupplier, completion, 11)
      12 -> SuspendWorkLambda(primary as RequestProcessorHost, completion, secondary as Map<*, *>, stored as RequestListener, 12)
      13 -> SuspendWorkLambda(primary as RequestProcessorHost, completion, secondary as CaptureRequestSpec, stored as Map<*, *>, 13)
      14 -> {
        val lambda = SuspendWorkLambda(secondary as FlowSource, stored as SharedFlowState, completion, 14)
        lambda.primary = obj
        lambda
      }
      15 -> SuspendWorkLambda(primary as SharingStrategy, secondary as FlowSource, stored as SharedFlowState, completion, 15)
      16 -> {
        val lambda = SuspendWorkLambda(stored as PermissionLaunchers, completion, 16)
        lambda.secondary = obj
        lambda
      }
      17 -> {
        val lambda = SuspendWorkLambda(secondary as ScopedBlock, stored as ResultCallbackHandle, completion, 17)
        lambda.primary = obj
        lambda
      }
      18 -> SuspendWorkLambda(secondary as FetchCall, stored as NativeResponse, completion, 18)
      19 -> {
        val lambda = SuspendWorkLambda(secondary as WorkConstraints, stored as NetworkConstraintController, completion, 19)
        lambda.primary = obj
        lambda
      }
      20 -> {
        val lambda = SuspendWorkLambda(secondary as CameraPresenceSource, stored as BooleanHolder, completion, 20)
        lambda.primary = obj
        lambda
      }
      21 -> {
        val lambda = SuspendWorkLambda(stored as ProcessingQueue, completion, 21)
        lambda.secondary = obj
        lambda
      }
      22 -> {
        val lambda = SuspendWorkLambda(secondary as CompletableJob, stored as Function2<*, *, *>, completion, 22)
        lambda.primary = obj
        lambda
      }
      23 -> SuspendWorkLambda(primary as SecureStoreHandler, secondary as String, stored as SecureStoreOptions, completion, 23)
      24 -> SuspendWorkLambda(stored as PendingQueueOwner, completion, 24)
      25 -> SuspendWorkLambda(primary as WorkConstraintsTracker, secondary as WorkSpecRecord, stored as ConstraintListener, completion, 25)
      else -> SuspendWorkLambda(primary as WorkRunner, secondary as WorkerTask, stored as ForegroundUpdater, completion, 26)
    }
  }

  /**
   * Each call builds a fresh instance with p2 as its completion and starts it with Unit, so label,
   * primary and secondary start over per invocation, apart from the label copied in cases 1 and 3;
   * the result is the body's return value or COROUTINE_SUSPENDED.
   */
  override fun invoke(p1: Any?, p2: Any?): Any? {
    @Suppress("UNCHECKED_CAST")
    return (create(p1, p2 as Continuation<Any?>) as SuspendWorkLambda).invokeSuspend(Unit)
  }

  /**
   * Dispatches on caseId. Apart from cases 1 and 3, each branch follows one pattern: at label 0 it
   * checks the incoming result, does its work and may suspend; at a later label it rethrows a
   * failed result and continues from the saved step; any other label raises illegalState and
   * returns null.
   */
  override fun invokeSuspend(result: Any?): Any? {
    val hk = CoroutineSingletons.COROUTINE_SUSPENDED
    when (caseId) {
      0 -> {
        val uri = secondary as URI
        val downloader = primary as AssetDownloader
        val file = tertiary as File
        val step = label
        if (step != 0 && step != 1) {
          Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
          return null
        }
        // At step 0 a failed result is rethrown outside the try, so it is not wrapped as a
        // download error; at step 1 it is rethrown inside the try and is wrapped.
        if (step == 0) ResultUtil.throwOnFailure(result)
        try {
          val opened: Any?
          if (step == 1) {
            ResultUtil.throwOnFailure(result)
            opened = result
          } else {
            label = 1
            // openStream may suspend; the stream then arrives as result at step 1.
            opened = AssetDownloader.openStream(downloader, uri, this)
            if (opened === hk) return hk
          }
          val closeable = opened as Closeable
          // Copies in 8192-byte chunks; on failure the output file is closed with the error
          // attached and then the input stream too, while on success the output is closed before
          // the input.
          val copied: Long = try {
            val input = closeable as InputStream
            val output = FileOutputStream(file)
            val count = try {
              StreamUtil.copy(input, output, 8192)
            } catch (e: Throwable) {
              CloseableUtil.closeFinally(output, e)
              throw e
            }
            output.close()
            count
          } catch (e: Throwable) {
            CloseableUtil.closeFinally(closeable, e)
            throw e
          }
          CloseableUtil.closeFinally(closeable, null)
          // An empty copy still counts as success and returns the file URI; it only logs a
          // warning.
          if (copied == 0L) {
            Log.w("ExpoAsset",
              "Asset downloaded to " + file
                + " is empty. It might be conflicting with another asset, or corrupted.")
          }
          return Uri.fromFile(file)
        } catch (e: Exception) {
          throw AssetDownloadException("Unable to download asset from url: " + uri.toString(), e)
        }
      }
      1 -> {
        // PBKDF2 with HMAC-SHA256, producing a single output block; the label holds the iteration count.
        ResultUtil.throwOnFailure(result)
        // Both inputs are Base64 without line wraps; the decoded key is the HMAC key and the salt
        // is the message, followed by the 4-byte big-endian block index 1.
        val keyBytes = Base64.decode(secondary as String, Base64.NO_WRAP)
        val saltBytes = Base64.decode(tertiary as String, Base64.NO_WRAP)
        val iterations = label
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(keyBytes, "HmacSHA256"))
        // U1 = HMAC(key, salt || 00 00 00 01); its copy becomes the running XOR accumulator.
        var block = mac.doFinal(ByteArrayUtil.plus(saltBytes, byteArrayOf(0, 0, 0, 1)))
        val derived = Arrays.copyOf(block, block.size)
        // Worked example: iterations = 3 gives two further rounds, so derived = U1 xor U2 xor U3;
        // iterations of 1 or less make the loop empty and return U1 alone.
        val rounds = iterations - 1
        for (i in 0 until rounds) {
          block = mac.doFinal(block)
          val length = derived.size
          for (j in 0 until length) {
            derived[j] = (derived[j].toInt() xor block[j].toInt()).toByte()
          }
        }
        // Output is always 32 bytes, which is 44 Base64 characters, since only one block is
        // computed.
        return Base64.encodeToString(derived, Base64.NO_WRAP)
      }
      2 -> {
        val promise = secondary as PromiseHandle
        val step = label
        if (step != 0 && step != 1) {
          Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
          return null
        }
        val target: PromiseHandle
        // At step 1 the promise to resolve comes back from primary, where step 0 saved it before
        // calling the function.
        if (step == 1) {
          target = primary as PromiseHandle
        } else {
          ResultUtil.throwOnFailure(result)
          target = promise
        }
        try {
          val value: Any?
          if (step == 1) {
            ResultUtil.throwOnFailure(result)
            value = result
          } else {
            @Suppress("UNCHECKED_CAST")
            val function = tertiary as Function1<Any?, Any?>
            primary = promise
            label = 1
            // The function receives this continuation; an immediate return resolves the promise at
            // once, a suspension resolves it on resume.
            value = function.invoke(this)
            if (value === hk) return hk
          }
          target.resolve(value)
        } catch (e: Exception) {
          val message = e.message
          val text = message ?: e.javaClass.simpleName
          promise.reject(CodedException(text, e))
        }
        return Unit
      }
      3 -> {
        ResultUtil.throwOnFailure(result)
        val client = primary as PinnedTlsClient
        val host = secondary as String
        // label carries the port here; the branch never suspends, so it is never a resume step.
        val port = label
        val expectedFingerprint = tertiary as String
        if (!CharSearch.contains(host, ':')) {
          val pattern = Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}$")
          if (!pattern.matcher(host).matches()) {
            throw CodedException("UNREACHABLE not an address: " + host, null)
          }
        }
        val fingerprintCheck = FingerprintCheck(5, expectedFingerprint)
        val fallback = TrustFallback(28)
        // The trust manager gets the fingerprint check and a fallback; the leaf fingerprint is
        // compared again after the handshake below.
        val sslContext: SSLContext = PinnedTlsClient.createSslContext(PinningTrustManager(fingerprintCheck, fallback))
        val plainSocket = Socket()
        val socket: SSLSocket = try {
          var address = InetAddress.getByName(host)
          // A link-local IPv6 address with neither a scope ID nor a scoped interface is given one
          // through withScope before connecting.
          if (address is Inet6Address && address.isLinkLocalAddress
            && address.scopeId == 0
            && address.scopedInterface == null) {
            address = PinnedTlsClient.withScope(address)
          }
          // The TCP connect times out after 5000 ms; the TLS socket is layered over it with
          // autoClose true, so closing the SSL socket also closes the plain one.
          plainSocket.connect(InetSocketAddress(address, port), 5000)
          val layered = sslContext.socketFactory
            .createSocket(plainSocket, address.hostAddress, port, true)
          layered as SSLSocket
        } catch (e: IOException) {
          try {
            plainSocket.close()
          } catch (ignored: Throwable) {
          }
          throw CodedException(StringConcat.concat("UNREACHABLE ", e.message), null)
        }
        try {
          val supportedProtocols = socket.supportedProtocols
          // Protocols and cipher suites are narrowed by TlsPolicy from what the socket supports,
          // before the handshake starts.
          socket.enabledProtocols = TlsPolicy.enabledProtocols(supportedProtocols)
          val supportedCipherSuites = socket.supportedCipherSuites
          socket.enabledCipherSuites = TlsPolicy.enabledCipherSuites(supportedCipherSuites)
          // The 5000 ms read timeout bounds the handshake and is reset to 0, meaning no timeout,
          // once the peer has been checked.
          socket.soTimeout = 5000
          socket.startHandshake()
          // Only the first certificate of the peer chain is compared, by equals, with the expected
          // fingerprint; a mismatch throws a handshake exception whose message starts with 'PIN'.
          val certificate: Certificate = socket.session.peerCertificates[0]
          if (!TlsPolicy.fingerprintOf(certificate as X509Certificate).equals(expectedFingerprint)) {
            throw SSLHandshakeException("PIN unexpected device")
          }
          socket.soTimeout = 0
        } catch (e: IOException) {
          try {
            socket.close()
          } catch (ignored: Throwable) {
          }
          // The cause chain is searched for the first message starting with 'PIN'
          // (case-sensitive), so pin failures become PIN errors; the mismatch above yields 'PIN
          // PIN unexpected device'. Otherwise a SocketTimeoutException becomes 'UNREACHABLE
          // handshake timed out' and anything else 'TLS ' plus its message.
          var cause: Throwable? = e
          while (cause != null) {
            val message = cause.message
            if (message != null && StringMatch.startsWith(message, "PIN", false)) {
              throw CodedException(StringConcat.concat("PIN ", cause.message), null)
            }
            cause = cause.cause
          }
          if (e is SocketTimeoutException) {
            throw CodedException("UNREACHABLE handshake timed out", null)
          }
          throw CodedException(StringConcat.concat("TLS ", e.message), null)
        }
        // The checked socket is registered with the client, the connection stored under the
        // returned ID is started if present, and that ID is the coroutine's result.
        val connectionId = client.register(socket, false)
        val connection = client.connections.get(connectionId) as PinnedConnection?
        connection?.start()
        return connectionId
      }
      4 -> {
        val owner: LauncherOwner
        val registered: Any?
        if (label != 0) {
          if (label != 1) {
            Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
          }
          owner = primary as LauncherOwner
          ResultUtil.throwOnFailure(result)
          registered = result
        } else {
          val registry = secondary as LauncherRegistry
          ResultUtil.throwOnFailure(result)
          owner = tertiary as LauncherOwner
          val callback = ResultCallback(21)
          // secondary is cleared and the owner saved in primary before suspending, so the resume
          // path can store the launcher on the owner.
          secondary = null
          primary = owner
          label = 1
          registered = registry.register(callback, ResultContract(), this)
          if (registered === hk) return hk
        }
        // Whichever path produced it, the registration result is cast to ResultLauncher and stored
        // on the owner.
        owner.launcher = registered as ResultLauncher
        return Unit
      }
      5 -> {
        val bitmap = secondary as Bitmap
        val viewModel = primary as CaptureViewModel
        if (label != 0) {
          if (label != 1) {
            Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
          }
          ResultUtil.throwOnFailure(result)
        } else {
          ResultUtil.throwOnFailure(result)
          // The bitmap is saved with the view model's format, quality and file name first, and the
          // returned URI goes into the emitted capture result with the request ID.
          val uri = BitmapStore.saveBitmap(viewModel.context, bitmap, viewModel.format, viewModel.quality, viewModel.fileName)
          val requestId = (tertiary as CaptureRequest).requestId
          val captured = CaptureResult(bitmap, uri, null, requestId)
          label = 1
          if (CaptureViewModel.emit(viewModel, captured, this) === hk) return hk
        }
        return Unit
      }
      6 -> {
        val iterator: Iterator<*>
        if (label != 0) {
          if (label != 1) {
            if (label == 2) {
              ResultUtil.throwOnFailure(result)
              return Unit
            }
            Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
          }
          val controller = secondary as CameraController
          iterator = primary as Iterator<*>
          ResultUtil.throwOnFailure(result)
          // A false result from awaitClosed only logs a warning; shutdown goes on with the
          // remaining controllers.
          if (!(result as Boolean)) {
            Log.w("CXCP", "Failed to await closure from " + controller + "!")
          }
        } else {
          ResultUtil.throwOnFailure(result)
          val backend = tertiary as CameraBackend
          // Controllers are read under the backend lock; the iterator is then kept in primary so a
          // resume at step 1 carries on with the next controller.
          val controllers = synchronized(backend.lock) {
            backend.controllers
          }
          iterator = controllers.iterator()
        }
        while (iterator.hasNext()) {
          val controller = iterator.next() as CameraController
          Log.d("CXCP", "Camera2Backend#shutdownAsync: Awaiting closure from " + controller)
          primary = iterator
          secondary = controller
          label = 1
          val closed = controller.awaitClosed(this)
          if (closed === hk) return hk
          if (!(closed as Boolean)) {
            Log.w("CXCP", "Failed to await closure from " + controller + "!")
          }
        }
        Log.d("CXCP", "Camera2Backend#shutdownAsync: Closing all cameras (if any)")
        val manager = (tertiary as CameraBackend).deviceManager
        // Once every controller has been awaited, the session close signal is completed and a
        // close-all request is queued.
        val closeSignal: JobHandle = manager.graph.session.closeSignal as CompletableJob
        closeSignal.complete(Unit)
        val request = CloseAllRequest()
        val completion: JobHandle = request.completion
        // If the queue channel is closed, the request's completion is completed here so the await
        // below still returns.
        if ((manager.requestQueue.channel as BufferedChannel).trySend(request) is ChannelClosedResult) {
          Log.e("CXCP", "Camera close all request failed!")
          completion.complete(Unit)
        }
        primary = null
        secondary = null
        label = 2
        // Label 2 only rethrows a failure on resume; primary and secondary are cleared first since
        // nothing after it reads them.
        if (completion.await(this) === hk) return hk
        return Unit
      }
      7 -> {
        if (label != 0) {
          if (label != 1) {
            Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
          }
          ResultUtil.throwOnFailure(result)
        } else {
          ResultUtil.throwOnFailure(result)
          val flow: ChannelFlowBase = (primary as CameraStateSource).stateFlow as StateChannelFlow
          val cameraId = secondary as String
          val listener = tertiary as CameraStateListener
          // Collects the camera state flow until it ends, forwarding states through a collector
          // bound to this camera ID and listener.
          val collector = CollectorLambda(0, cameraId, listener)
          label = 1
          if (flow.collect(collector, this) === hk) return hk
        }
        return Unit
      }
      8 -> {
        val callback = tertiary as CameraStateCallback
        val cameraId = secondary as String
        // error is what opening threw, either synchronously at step 0 or as a failed resume at
        // step 1; success at either step returns null at once.
        val error: Exception = if (label != 0) {
          if (label != 1) {
            Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
          }
          try {
            ResultUtil.throwOnFailure(result)
            return null
          } catch (e: Exception) {
            e
          }
        } else {
          ResultUtil.throwOnFailure(result)
          try {
            val manager = (primary as CameraOpener).cameraManager as CameraManagerCompat
            label = 1
            // Returns COROUTINE_SUSPENDED if opening suspends and null otherwise; the error
            // reporting below runs only after an exception.
            return if (manager.openCamera(cameraId, callback) === hk) hk else null
          } catch (e: Exception) {
            e
          }
        }
        Log.w("CXCP", "Failed to open " + CameraIds.format(cameraId), error)
        val code = CameraErrors.errorCodeOf(error)
        // A zero error code is only logged; a nonzero code is sent to the callback as a camera
        // open error with a null first argument.
        if (code != 0) {
          val source = CameraErrorSource.CAMERA2_EXCEPTION
          val errorCode = CameraErrorCode(code)
          callback.notifyError(null, CameraOpenError(source, errorCode, error, 2))
        }
        CameraErrors.errorCodeOf(error)
        return null
      }
      9 -> {
        if (label != 0) {
          if (label != 1) {
            Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
          }
          ResultUtil.throwOnFailure(result)
        } else {
          ResultUtil.throwOnFailure(result)
          val scope = primary as CoroutineScope
          val emitter = secondary as FlowEmitter
          val flow = tertiary as ChannelFlowBase
          val flowContext = flow.context
          val capacity = flow.capacity
          // A capacity of -3 is passed to the channel as -2; any other capacity passes through
          // unchanged.
          val channelCapacity = if (capacity == -3) -2 else capacity
          val overflow = flow.onBufferOverflow
          val start = StartMode.ATOMIC
          val block = SuspendBlockLambda(flow, null, 8)
          val channel = FlowUtil.createChannel(channelCapacity, overflow, null, 4)
          // The producer runs in the scope's context combined with the flow's own, starts
          // atomically, and emitAll then relays what it produces to the emitter.
          val producerContext = ContextUtil.newCoroutineContext(scope, flowContext)
          val producer = ProducerJob(producerContext, channel)
          producer.start(start, producer, block)
          label = 1
          val emitted = ChannelEmitUtil.emitAll(emitter, producer, true, this)
          if (emitted === hk) return hk
        }
        return Unit
      }
      10 -> {
        if (label != 0 && label != 1) {
          Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
          return null
        }
        // A send that throws at once and a failed resume are both caught into ResultFailure
        // instead of being thrown, so the branch always returns a ChannelResult.
        val outcome: Any? = if (label == 0) {
          ResultUtil.throwOnFailure(result)
          val sender = secondary as ElementSender
          val element = tertiary
          try {
            label = 1
            if (sender.send(this, element) === hk) return hk
            Unit
          } catch (e: Throwable) {
            ResultFailure(e)
          }
        } else {
          try {
            ResultUtil.throwOnFailure(result)
            Unit
          } catch (e: Throwable) {
            ResultFailure(e)
          }
        }
        // A failed send is reported as a closed channel result.
        val channelValue: Any? = if (outcome !is ResultFailure) {
          Unit
        } else {
          ChannelClosed(ResultValues.exceptionOrNull(outcome))
        }
        return ChannelResult(channelValue)
      }
      11 -> {
        val holder: ObjectHolder
        val value: Any?
        if (label != 0) {
          if (label != 1) {
            Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
          }
          holder = primary as ObjectHolder
          ResultUtil.throwOnFailure(result)
          value = result
        } else {
          ResultUtil.throwOnFailure(result)
          holder = secondary as ObjectHolder
          val supplier = tertiary as SuspendSupplier
          // The holder is saved in primary before the supplier runs, so the value lands in the
          // same holder whether it arrives directly or on resume.
          primary = holder
          label = 1
          value = supplier.get(this)
          if (value === hk) return hk
        }
        holder.value = value
        return Unit
      }
      12 -> {
        if (label != 0) {
          if (label == 1) {
            ResultUtil.throwOnFailure(result)
            return result
          }
          Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
          return null
        }
        ResultUtil.throwOnFailure(result)
        // Submits the parameter map and listener to the host's processor and awaits the returned
        // job; the await result or COROUTINE_SUSPENDED is returned as is, and a resume at label 1
        // returns the delivered value.
        val pending = RequestProcessorHost.processorOf(primary as RequestProcessorHost)
          .submitParameters(secondary as Map<*, *>, tertiary as RequestListener)
        label = 1
        return (pending as CompletableJob).await(this)
      }
      13 -> {
        if (label != 0) {
          if (label == 1) {
            ResultUtil.throwOnFailure(result)
            return result
          }
          Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
          return null
        }
        ResultUtil.throwOnFailure(result)
        // Same flow as case 12, but submits a single request spec with its map instead.
        val pending = RequestProcessorHost.processorOf(primary as RequestProcessorHost)
          .submitRequest(secondary as CaptureRequestSpec, tertiary as Map<*, *>)
        label = 1
        return (pending as CompletableJob).await(this)
      }
      14 -> {
        val state = tertiary as SharedFlowState
        if (label != 0) {
          if (label != 1) {
            Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
          }
          ResultUtil.throwOnFailure(result)
        } else {
          ResultUtil.throwOnFailure(result)
          // Ordinal 0 collects upstream into the shared state, ordinal 1 does nothing, ordinal 2
          // calls updateBuffer under the state's lock, and any other ordinal hits noBranchMatched.
          // For ordinal 2 with head 5, bufferCount 3 and queueCount 2 the arguments are (8,
          // replayIndex, 8, 10).
          when ((primary as SharingCommand).ordinal) {
            0 -> {
              val upstream = secondary as FlowSource
              label = 1
              if (upstream.collect(state, this) === hk) return hk
            }
            1 -> {
            }
            2 -> {
              synchronized(state) {
                state.updateBuffer(
                  state.headIndex() + state.bufferCount,
                  state.replayIndex,
                  state.headIndex() + state.bufferCount,
                  state.headIndex() + state.bufferCount + state.queueCount,
                )
              }
            }
            else -> {
              WhenUtil.noBranchMatched()
              return null
            }
          }
        }
        return Unit
      }
      15 -> {
        val upstream = secondary as FlowSource
        val state = tertiary as SharedFlowState
        if (label != 0) {
          if (label == 1) {
            ResultUtil.throwOnFailure(result)
            return Unit
          }
          if (label != 2) {
            if (label != 3 && label != 4) {
              Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
              return null
            }
            ResultUtil.throwOnFailure(result)
            return Unit
          }
          ResultUtil.throwOnFailure(result)
        } else {
          ResultUtil.throwOnFailure(result)
          val strategy = primary as SharingStrategy
          // Strategies are matched by identity: EAGER collects upstream right away, LAZY waits for
          // the first subscriber, and any other strategy drives sharing from the commands it emits
          // for the subscription count.
          if (strategy === SharingStrategies.EAGER) {
            label = 1
            if (upstream.collect(state, this) === hk) return hk
            return Unit
          }
          if (strategy !== SharingStrategies.LAZY) {
            val subscriptions = state.subscriptionCount()
            val commands = StrategyCommandLambda(strategy, null)
            val emptyContext = EmptyContext.INSTANCE
            val overflow = OverflowPolicy.SUSPEND
            // The strategy's commands are filtered and de-duplicated twice; each new command is
            // handled by a caseId 14 instance over this upstream and state, collected through a
            // buffer of capacity 0, and label 4 only rethrows on resume.
            val commandFlow = FlowOperatorChannel(commands, subscriptions, emptyContext, -2, overflow)
            val filter = CommandFilterLambda(2, null, 4)
            val distinctCommands = FlowUtil.distinctUntilChanged(FlowUtil.distinctUntilChanged(FlowTransform(commandFlow, filter, 2)))
            val sharing = SuspendWorkLambda(upstream, state, null, 14)
            label = 4
            val collector = CommandCollectorLambda(sharing, null)
            var collected = FlowUtil.buffered(FlowOperatorChannel(collector, distinctCommands, emptyContext, -2, overflow), 0)
              .collect(NoOpCollector.INSTANCE, this)
            if (collected !== hk) {
              collected = Unit
            }
            if (collected === hk) return hk
            return Unit
          }
          // Lazy start: wait for the first subscriber before collecting upstream.
          val subscriptions = state.subscriptionCount()
          val hasSubscriber = CountPredicate(2, null, 1)
          // Once first returns, either at once or on resume at label 2, control falls through to
          // collect upstream at label 3.
          label = 2
          if (FlowUtil.first(subscriptions, hasSubscriber, this) === hk) return hk
        }
        label = 3
        if (upstream.collect(state, this) === hk) return hk
        return Unit
      }
      16 -> {
        val owner = tertiary as PermissionLaunchers
        val registry = secondary as LauncherRegistry?
        val step = label
        // Three launchers are registered in order, with labels 1, 2 and 3 marking the resume after
        // each one; step 3 only stores the third launcher.
        if (step == 3) {
          val target = primary as PermissionLaunchers
          ResultUtil.throwOnFailure(result)
          target.thirdLauncher = result as ResultLauncher
          return Unit
        }
        if (step != 0 && step != 1 && step != 2) {
          Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
          return null
        }
        if (step == 0 || step == 1) {
          val first: Any?
          val firstTarget: PermissionLaunchers
          if (step == 1) {
            firstTarget = primary as PermissionLaunchers
            ResultUtil.throwOnFailure(result)
            first = result
          } else {
            ResultUtil.throwOnFailure(result)
            val contract = LauncherContract(owner, 0)
            val callback = LauncherCallback(owner, 0)
            secondary = registry
            primary = owner
            label = 1
            // The registry is written back to secondary before the first two registrations so a
            // resume can still use it, and cleared before the last one, after which nothing needs
            // it.
            first = registry!!.register(contract, callback, this)
            if (first === hk) return hk
            firstTarget = owner
          }
          firstTarget.firstLauncher = first as ResultLauncher
          val contract = LauncherContract(owner, 3)
          val callback = LauncherCallback(owner, 1)
          secondary = registry
          primary = owner
          label = 2
          val second = registry!!.register(contract, callback, this)
          if (second === hk) return hk
          owner.secondLauncher = second as ResultLauncher
        } else {
          val secondTarget = primary as PermissionLaunchers
          ResultUtil.throwOnFailure(result)
          secondTarget.secondLauncher = result as ResultLauncher
        }
        val contract = LauncherContract(owner, 1)
        val callback = LauncherCallback(owner, 2)
        secondary = null
        primary = owner
        label = 3
        val third = registry!!.register(contract, callback, this)
        if (third === hk) return hk
        owner.thirdLauncher = third as ResultLauncher
        return Unit
      }
      17 -> {
        val handle = tertiary as ResultCallbackHandle
        val step = label
        if (step != 0 && step != 1) {
          Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
          return null
        }
        // Step 0 rethrows a failed start outside the try; inside it, a cancellation goes to
        // onCancelled and any other throwable, including a failed resume at step 1, to onFailure,
        // and the branch then returns Unit.
        if (step == 0) ResultUtil.throwOnFailure(result)
        try {
          val value: Any?
          if (step == 1) {
            ResultUtil.throwOnFailure(result)
            value = result
          } else {
            val scope = primary as CoroutineScope
            val block = secondary as ScopedBlock
            label = 1
            value = block.invoke(scope, this)
            if (value === hk) return hk
          }
          handle.onSuccess(value)
        } catch (e: CancellationException) {
          handle.onCancelled()
        } catch (e: Throwable) {
          handle.onFailure(e)
        }
        return Unit
      }
      18 -> {
        val call = secondary as FetchCall
        val response = tertiary as NativeResponse
        when (label) {
          0, 1 -> {
            var failure: Throwable? = null
            if (label == 0) {
              ResultUtil.throwOnFailure(result)
              // With no body or no source nothing is streamed: the branch returns Unit without
              // running the finish block or the state changes below.
              val source = call.body?.source() ?: return Unit
              try {
                label = 1
                // Streaming errors, thrown at once or delivered on resume, are held rather than
                // thrown so the finish block still runs first.
                if (NativeResponse.x(response, source, this) === hk) return hk
              } catch (e: Throwable) {
                failure = e
              }
            } else {
              try {
                ResultUtil.throwOnFailure(result)
              } catch (e: Throwable) {
                failure = e
              }
            }
            // The finish block runs on the main context and is non-cancellable. With a failure
            // pending, the failure is saved in primary under label 3 and rethrown after the block,
            // whether it returned at once or on resume; without one, label 2 resumes here and goes
            // on to the state changes below.
            val finishContext = NonCancellableContext.INSTANCE.plus(MainContext.INSTANCE)
            val finishBlock = ResumeLambda(call, null, 2)
            if (failure != null) {
              primary = failure
              label = 3
              if (CoroutineBuilders.withContext(finishContext, finishBlock, this) !== hk) {
                throw failure
              }
              return hk
            }
            label = 2
            if (CoroutineBuilders.withContext(finishContext, finishBlock, this) === hk) return hk
          }
          2 -> ResultUtil.throwOnFailure(result)
          3 -> {
            val failure = primary as Throwable
            ResultUtil.throwOnFailure(result)
            throw failure
          }
          else -> {
            Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
          }
        }
        // In the ERROR_RECEIVED state response.Y.a is cleared and only 'readyForJSFinalization' is
        // passed to f; otherwise 'didComplete' is passed first when the state is
        // BODY_STREAMING_STARTED, then E gets BODY_COMPLETED before 'readyForJSFinalization'.
        if (response.B() == NativeResponseState.ERROR_RECEIVED) {
          response.Y.a.clear()
          response.f("readyForJSFinalization")
        } else {
          if (response.B() == NativeResponseState.BODY_STREAMING_STARTED) {
            response.f("didComplete")
          }
          response.E(NativeResponseState.BODY_COMPLETED)
          response.f("readyForJSFinalization")
        }
        return Unit
      }
      19 -> return awaitNetworkConstraint(result)
      20 -> {
        val firstUpdate = tertiary as BooleanHolder
        val source = secondary as CameraPresenceSource
        if (label != 0) {
          if (label != 1) {
            Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
          }
          ResultUtil.throwOnFailure(result)
          firstUpdate.value = false
        } else {
          ResultUtil.throwOnFailure(result)
          val cameras = primary as List<*>
          Log.d("PipePresenceSrc",
            "Flow emitted new camera set: " + IterableUtil.joinToString(cameras, null, null, null, null, 63))
          // Updates are ignored while monitoring is off; the first accepted update triggers a
          // fresh query instead of being applied, and later ones go straight to onCamerasChanged.
          // If the query fails, the error propagates before the flag is cleared, so the next
          // update queries again.
          if (!(source.monitoring as AtomicBoolean).get()) {
            Log.d("PipePresenceSrc",
              "Ignoring camera update because monitoring is stopped.")
          } else if (!firstUpdate.value) {
            source.onCamerasChanged(cameras, null)
          } else {
            Log.i("PipePresenceSrc", "Handling first camera set, triggering fresh query.")
            val query = source.refreshQuery()
            label = 1
            if (FutureUtil.await(query, this) === hk) return hk
            firstUpdate.value = false
          }
        }
        return Unit
      }
      21 -> return pruneProcessingQueue(result)
      22 -> {
        val step = label
        if (step != 0 && step != 1) {
          Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
          return null
        }
        val completion: CompletableJob
        val outcome: Any?
        if (step == 1) {
          completion = primary as CompletableJob
          outcome = try {
            ResultUtil.throwOnFailure(result)
            result
          } catch (e: Throwable) {
            ResultFailure(e)
          }
        } else {
          ResultUtil.throwOnFailure(result)
          val scope = primary as CoroutineScope
          completion = secondary as CompletableJob
          @Suppress("UNCHECKED_CAST")
          val function = tertiary as Function2<Any?, Any?, Any?>
          outcome = try {
            primary = completion
            label = 1
            val value = function.invoke(scope, this)
            if (value === hk) return hk
            value
          } catch (e: Throwable) {
            ResultFailure(e)
          }
        }
        // exceptionOrNull decides how the job ends: a failure, thrown at once or on resume, goes
        // to completeExceptionally, and any other outcome, including null, to complete.
        val failure = ResultValues.exceptionOrNull(outcome)
        if (failure == null) {
          completion.complete(outcome)
        } else {
          completion.completeExceptionally(failure)
        }
        return Unit
      }
      23 -> {
        if (label != 0) {
          if (label == 1) {
            ResultUtil.throwOnFailure(result)
            return result
          }
          Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
          return null
        }
        ResultUtil.throwOnFailure(result)
        val handler = primary as SecureStoreHandler
        val key = secondary as String
        val options = tertiary as SecureStoreOptions
        label = 1
        // Returns the item result directly or COROUTINE_SUSPENDED; a resume at label 1 returns the
        // delivered value unchanged.
        return SecureStoreHandler.processItem(handler, key, options, this)
      }
      24 -> {
        val owner: PendingQueueOwner
        val mutex: MutexHandle
        if (label != 0) {
          if (label != 1) {
            Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
          }
          owner = secondary as PendingQueueOwner
          mutex = primary as SuspendMutex
          ResultUtil.throwOnFailure(result)
        } else {
          ResultUtil.throwOnFailure(result)
          owner = tertiary as PendingQueueOwner
          val lock = owner.mutex
          // Lock and owner are saved before lock may suspend, so the resumed step unlocks the same
          // mutex it acquired.
          primary = lock
          secondary = owner
          label = 1
          if (lock.lock(this) === hk) return hk
          mutex = lock
        }
        try {
          // Drains and discards every pending item while holding the lock.
          while (!owner.pending.isEmpty()) {
            owner.pending.poll() as PendingItem?
          }
        } finally {
          // Unlocking in finally releases the mutex even when polling throws.
          mutex.unlock(null)
        }
        return Unit
      }
      25 -> return collectAndAwaitMatching(result)
      else -> {
        val bs = secondary as WorkerTask
        val vx = primary as WorkRunner
        val a = vx.workSpec
        when (label) {
          0 -> {
            ResultUtil.throwOnFailure(result)
            val sw = tertiary as ForegroundUpdater
            val d = vx.taskExecutor
            label = 1
            var wait: Any?
            if (a.expedited && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
              val d0 = d.executor as SerialExecutor
              wait = CoroutineBuilders.withContext(DispatcherUtil.asDispatcher(d0), WorkLambda(bs, a, sw, vx.appContext, null, 10), this)
              if (wait !== hk) {
                wait = Unit
              }
            } else {
              wait = Unit
            }
            if (wait === hk) return hk
          }
          1 -> ResultUtil.throwOnFailure(result)
          2 -> {
            ResultUtil.throwOnFailure(result)
            return result
          }
          else -> {
            Assertions.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
          }
        }
        val a1 = WorkerRunUtil.TAG
        WorkLogger.get().debug(a1, "Starting work for " + a.workerClassName)
        // The future from startWork is awaited together with the task; its result or
        // COROUTINE_SUSPENDED is returned, and a resume at label 2 returns the delivered result.
        val jy = bs.startWork()
        label = 2
        val wait2 = WorkerRunUtil.awaitResult(jy, bs, this)
        if (wait2 !== hk) {
          return wait2
        }
        return hk
      }
    }
  }
}
