/*
 * Uploads journey data files from the app's external documents folder to a server one at a time,
 * then sends follow-up server updates. Each intent starts a Worker thread that collects one DRM
 * file and the matching .bin files, filtered by a NIP found in the file contents when one is
 * supplied. The Worker then runs a chain of network callbacks: upload the DRM file, upload the
 * first queued bin file with the returned map id, and poll its status. On Successful or Failed the
 * file leaves the queue and pool() starts the next file. Progress and control tokens reach the UI
 * only through permission-guarded broadcasts, and driver, journey and fleet requests follow once
 * the queue is empty.
 */
package com.selledor.ecodrive;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import com.torlelor.common.ecodriveModel.Journey;
import com.torlelor.common.util.Utils;
import com.selledor.ecodrive.model.JourneyUpdate;
import com.selledor.ecodrive.model.UploadStatus;
import com.selledor.ecodrive.model.service.fleet.SynchFleetDataRequest;
import com.selledor.ecodrive.model.service.journey.GetIncompleteJourneysRequest;
import com.selledor.ecodrive.model.service.journey.GetIncompleteJourneysResponse;
import com.selledor.ecodrive.model.service.journey.GetUploadStatusRequest;
import com.selledor.ecodrive.model.service.journey.GetUploadStatusResponse;
import com.selledor.ecodrive.model.service.journey.UpdateJourneysRequest;
import com.selledor.ecodrive.model.service.journey.UploadBinFileRequest;
import com.selledor.ecodrive.model.service.journey.UploadBinFileResponse;
import com.selledor.ecodrive.model.service.journey.UploadDataRenderingMapRequest;
import com.selledor.ecodrive.model.service.journey.UploadDataRenderingMapResponse;
import com.selledor.ecodrive.model.service.user.UpdateDriverExtRequest;
import com.selledor.ecodrive.net.Fault;
import com.selledor.ecodrive.net.NetworkService;
import com.selledor.ecodrive.net.NetworkServiceListener;
import com.selledor.ecodrive.utils.MessageUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An IntentService, so onHandleIntent runs on the service's own background thread. The upload
 * itself goes on in a separate Worker thread after onHandleIntent has returned.
 */
public class UploadBinService extends IntentService{
	
	/**
	 * The name of the files on the FIAT folders.
	 */
	private static final String EDD_FILE_EXPRESSION = "edd.*.bin";
	/**
	 * Both patterns are regular expressions, so their dots match any character. A name like
	 * eddrm.x.bin matches the bin pattern too, which is why run() tests the DRM pattern first and
	 * keeps DRM files out of the upload queue.
	 */
	private static final String DRM_FILE_EXPRESSION = "eddrm.*";

	/** The folder holding the files to upload. */
	private File mIFiatFolder;
	
	/**
	 * Milliseconds to wait between status polls while the server answers Processing, so 15
	 * seconds.
	 */
	private static final int STATUS_POLLING_TIME = 15000;
	
	/** The file extension */
	private static final String FILE_EXTENSION = ".bin";
	
	public UploadBinService(){
		// IntentService uses this name for its worker thread.
		super("com.selledor.uploadbinservice");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		Utils.shouldShowForegroundNotification(this, intent);
		com.selledor.ecodrive.util.Utils.shortLong("UPLOAD SERVICE STARTING");
		// A fresh Worker is built for every intent from copies of its extras. A missing load
		// becomes -1 and a missing professional flag false, while missing strings stay null; a
		// null NIP makes run() take the NIP from the DRM file name.
		Worker worker = new Worker();
		worker.tVehicleId = intent.getStringExtra("ecodrive.extra.vehicle");
		worker.tAuthToken = intent.getStringExtra("ecodrive.extra.auth.token");
		worker.tVehicleNip = intent.getStringExtra("ecodrive.extra.nip_vehicle");
		worker.tFleetCode = intent.getStringExtra("ecodrive.extra.fleet");
		worker.tIsProfessionalVehicle = intent.getBooleanExtra("ecodrive.extra.vehicle.isprofessional", false);
		worker.tVehicleLoad = intent.getIntExtra("ecodrive.extra.load.vehicle", -1);
		// start() rather than run(), so onHandleIntent returns at once while the upload chain goes
		// on in the new thread.
		worker.start();
	}
	
	/**
	 * Status texts and control tokens (STOP_PROGRESSBAR_UPLOAD, START_TIMER, START_UPDATE_GRAPHIC)
	 * all travel in the same MESSAGE extra, so receivers tell them apart by value. Only receivers
	 * holding the given permission get the broadcast.
	 */
	private void sendMyBroadcast(String stringToDisplay){
		Intent localIntent = new Intent();
		localIntent.setAction("com.selledor.ecodrive.upload.message");
		localIntent.putExtra("MESSAGE", stringToDisplay);
		sendBroadcast(localIntent, "com.selledor.ecodrivelibrary.permission");
	}

	/** Extracts the NIP from a DRM file name: the part between the last two dots. */
	private String getNipFromDRMfile(String fileDRMName){
		// Example: eddrm.ABC123.bin first becomes eddrm.ABC123, and then ABC123, the text after
		// its last dot, is returned.
		fileDRMName = fileDRMName.substring(0, fileDRMName.lastIndexOf('.'));
		return fileDRMName.substring(fileDRMName.lastIndexOf('.')+1, fileDRMName.length());
	}
	
	/**
	 * Holds the state of one intent and runs the upload as a chain of network callbacks. tBinFiles
	 * works as a queue whose head is the file being uploaded, and each step reads the fields that
	 * the step before it stored.
	 */
	private class Worker extends Thread{
		private File tDrmFile;
		private ArrayList<File> tBinFiles = new ArrayList<File>();
		private boolean tIsProfessionalVehicle;
		private String tVehicleId;
		private String tAuthToken;
		private String tVehicleNip;
		private String tFleetCode;
		private int tVehicleLoad;
		
		@Override
		public void run() {
			try{
				
				// Files are read from iFiat/ecoDrive/Data in the tree BackupZipService unpacks (the
				// app's external documents folder). If that directory is missing, nothing is broadcast.
				mIFiatFolder = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath() 
						+ File.separator + "iFiat" + File.separator + "ecoDrive" + File.separator + "Data" + File.separator);
				if(! mIFiatFolder.exists() || ! mIFiatFolder.isDirectory()) {
					return;
				}
				

		    	// Any exception from here on, including one from a null listing, is swallowed by
		    	// the empty catch at the end of run(), and nothing is broadcast.
		    	File files[] = mIFiatFolder.listFiles();
		    	for(File currentFile: files){
		    		// tVehicleNip can change inside this loop. In the no-NIP branch the first DRM
		    		// file found sets it, so every later file is filtered by its content, while
		    		// bin files seen earlier were added without a check.
		    		if(tVehicleNip != null){
		    			com.selledor.ecodrive.util.Utils.hardLong("Car with NIP "+tVehicleNip);
		    			// With a known NIP, a file is kept only if its first line contains that
		    			// NIP. If several DRM files match, the last one listed wins.
		    			if(currentFile.getName().matches(DRM_FILE_EXPRESSION) && isNipEquals(tVehicleNip, currentFile)){
		    				tDrmFile = currentFile;
		    				
		    			} else if(currentFile.getName().matches(EDD_FILE_EXPRESSION) &&	isNipEquals(tVehicleNip, currentFile)){
		    				tBinFiles.add(currentFile);
		    			}
		    		} else {
		    			com.selledor.ecodrive.util.Utils.hardLong("Car without NIP");
		    			// In this branch the DRM name must also end in bin, and the NIP comes from
		    			// the file name rather than from the contents.
		    			if(currentFile.getName().matches(DRM_FILE_EXPRESSION+FILE_EXTENSION)){
		    				tVehicleNip = getNipFromDRMfile(currentFile.getName());
		    				tDrmFile=currentFile;
		    			} else if(currentFile.getName().matches(EDD_FILE_EXPRESSION)){
		    				tBinFiles.add(currentFile);
		    			}
		    		}
		    	}
		    	// Uploading needs both a DRM file and at least one bin file. If either is missing,
		    	// the user is told there is nothing to send and the progress bar is stopped.
		    	if(tDrmFile != null && !tBinFiles.isEmpty()){
		    		// %N in the message becomes the queue size, so three bin files put 3 into the
		    		// text.
		    		sendMyBroadcast(com.selledor.ecodrive.util.Utils.getString(getApplicationContext(), R.string.ecodrive_files_found).replace("%N", Integer.toString(tBinFiles.size())));
		    		pool();
		    	}
		    	else{
		    		sendMyBroadcast(com.selledor.ecodrive.util.Utils.getString(getApplicationContext(), R.string.ecodrive_no_file));
		    		sendMyBroadcast("STOP_PROGRESSBAR_UPLOAD");
		    		sendMyBroadcast("START_TIMER");
		    	}
		    }
			catch (Exception ex){
			}
		}
		
		/**
		 * Drives the loop. It is called once from run() and again from checkStatusUpload after
		 * each file finishes. With files still queued it uploads the DRM file again and then the
		 * head bin file. With the queue empty it runs the completion steps instead.
		 */
		private void pool() {
			if (tBinFiles.isEmpty()) {
			    //All file sent! We remove the DRM file from filesystem 
			    if (tDrmFile != null){
			    	// The DRM file is deleted only after every bin file has left the queue,
			    	// because each bin upload sends it again first.
			    	tDrmFile.delete();
			    	tDrmFile = null;
			    }
			    
			    // The outcome of the driver update is only logged, and the done broadcasts below
			    // go out without waiting for it.
			    UpdateDriverExtRequest request = new UpdateDriverExtRequest();
			    request.setAuthToken(tAuthToken);
				request.setVehicleid(tVehicleId);
				request.setListener(new  NetworkServiceListener<Void>() {

					public void requestPerformed(Void v) {
						MessageUtility.inlineDebug(this.getClass().getSimpleName(), "UpdateDriverExtRequest - PERFORMED ");
					}

					public void requestFailed(int result) {
						MessageUtility.inlineDebug(this.getClass().getSimpleName(), "UpdateDriverExtRequest - requestFailed " + result);
					}
					
					public void requestFailed(Throwable error) {
						MessageUtility.inlineDebug(this.getClass().getSimpleName(), "UpdateDriverExtRequest - requestFailed " + error);
					}

					public void requestFault(Fault fault) {
						MessageUtility.inlineDebug(this.getClass().getSimpleName(), "UpdateDriverExtRequest - requestFault " + fault.getFault());
					}
				});
				NetworkService.getInstance().executeRequest(request);
				sendMyBroadcast(com.selledor.ecodrive.util.Utils.getString(getApplicationContext(), R.string.ecodrive_upload_done));
			 	sendMyBroadcast("STOP_PROGRESSBAR_UPLOAD");
				sendMyBroadcast("START_TIMER");
				// Professional vehicles first get their incomplete journeys updated with the load,
				// and the fleet is synced only after that update succeeds. Other vehicles sync the
				// fleet at once when a fleet code was given.
				if(tIsProfessionalVehicle)
					checkIncompleteCarProfessionalJourneys();
				else{
					if(tFleetCode != null){
						synchFleetDataRequest(tFleetCode);
						sendMyBroadcast("START_UPDATE_GRAPHIC");
					} else 
						sendMyBroadcast("START_UPDATE_GRAPHIC");
				}
			} 
			else uploadDataRenderingMapRequest();
		
		}
		/**
		 * Latest DRM upload response. uploadBinFileRequest reads its map id, so this must be set
		 * before that call.
		 */
		private UploadDataRenderingMapResponse uploadDataRenderingMapResponse;
		
		/**
		 * Fire-and-forget: the URL fields are sent empty and every listener outcome is ignored.
		 */
		private void synchFleetDataRequest(String fleetCode){
			SynchFleetDataRequest request = new SynchFleetDataRequest();
			request.setAuthToken(tAuthToken);
			request.setFleetCode(fleetCode);
			request.setFleetUrl("");
			request.setFleetUrlData("");
			request.setListener(new NetworkServiceListener<Void>() {
				
				public void requestPerformed(Void v) {
				}
				
				public void requestFailed(int errorCode) {
				}
				
				public void requestFailed(Throwable t) {
				}
				
				public void requestFault(Fault f) {
				}
			});
			NetworkService.getInstance().executeRequest(request);
		}
		
		private void uploadDataRenderingMapRequest() {
			// Only the head of the queue is logged here; the file itself is opened later, in
			// uploadBinFileRequest.
			File file = tBinFiles.get(0);
			com.selledor.ecodrive.util.Utils.shortLong("uploadBinFileRequest " + file.getName()+" "+file.exists()+" "+file.canRead());
			
			try {
				UploadDataRenderingMapRequest drmRequest = new UploadDataRenderingMapRequest();
				// The token is URL-encoded for both file uploads but sent unchanged in the other
				// requests.
				drmRequest.setAuthToken(URLEncoder.encode(tAuthToken, "UTF-8"));
				// A new stream on the same DRM file is opened for every bin file, because pool()
				// comes back here once per file.
				drmRequest.setStream(new FileInputStream(tDrmFile));
				drmRequest.setListener(new NetworkServiceListener<UploadDataRenderingMapResponse>() {

					public void requestPerformed(UploadDataRenderingMapResponse result) {
						uploadDataRenderingMapResponse = result;
						// A null response counts as a failure: the chain stops and the head bin
						// file stays queued and on disk.
						if (uploadDataRenderingMapResponse != null) {
							com.selledor.ecodrive.util.Utils.shortLong("DRM UPLOADED "+result.getServerDataRenderingMapId());
							uploadBinFileRequest();
						} else {
							sendMyBroadcast(com.selledor.ecodrive.util.Utils.getString(getApplicationContext(), R.string.ecodrive_upload_failed));
							sendMyBroadcast("STOP_PROGRESSBAR_UPLOAD");
							sendMyBroadcast("START_TIMER");
						}
					}
					
					public void requestFailed(int result) {
						com.selledor.ecodrive.util.Utils.shortLong("UploadDataRenderingMapRequest Failed "+result);
						sendMyBroadcast(com.selledor.ecodrive.util.Utils.getString(getApplicationContext(), R.string.ecodrive_upload_failed));
						sendMyBroadcast("STOP_PROGRESSBAR_UPLOAD");
						sendMyBroadcast("START_TIMER");
					}
					
					public void requestFailed(Throwable error) {
						com.selledor.ecodrive.util.Utils.shortLong("UploadDataRenderingMapRequest Failed "+error.getMessage()+" "+error.getStackTrace().toString());
						sendMyBroadcast(com.selledor.ecodrive.util.Utils.getString(getApplicationContext(), R.string.ecodrive_upload_failed));
						sendMyBroadcast("STOP_PROGRESSBAR_UPLOAD");
						sendMyBroadcast("START_TIMER");
					}
					
					public void requestFault(Fault fault) {
					
						com.selledor.ecodrive.util.Utils.shortLong("UploadDataRenderingMapRequest Failed "+fault.getAdditionalInfo()+" "+fault.getFault());
						sendMyBroadcast(com.selledor.ecodrive.util.Utils.getString(getApplicationContext(), R.string.ecodrive_upload_failed));
						sendMyBroadcast("STOP_PROGRESSBAR_UPLOAD");
						sendMyBroadcast("START_TIMER");
					}
				});
				NetworkService.getInstance().executeRequest(drmRequest);

			} catch (FileNotFoundException e) {
				com.selledor.ecodrive.util.Utils.printError(e);
				sendMyBroadcast(com.selledor.ecodrive.util.Utils.getString(getApplicationContext(), R.string.ecodrive_upload_failed));
				sendMyBroadcast("STOP_PROGRESSBAR_UPLOAD");
				sendMyBroadcast("START_TIMER");
			} catch (UnsupportedEncodingException e) {
				com.selledor.ecodrive.util.Utils.printError(e);
			}
		}
		
		private UploadBinFileResponse uploadBinFileResponse;
		
		/**
		 * Uploads the head bin file, tagged with the DRM map id and the vehicle id. The chain goes
		 * on only inside the listener. The returned value is whatever the field holds when
		 * executeRequest returns.
		 */
		private UploadBinFileResponse uploadBinFileRequest(){
			try{
				UploadBinFileRequest request = new UploadBinFileRequest();
				request.setAuthToken(URLEncoder.encode(tAuthToken, "UTF-8"));
				request.setServerDataRenderingMapId(uploadDataRenderingMapResponse.getServerDataRenderingMapId());
				request.setVehicleId(tVehicleId);
				request.setStream(new FileInputStream(tBinFiles.get(0)));
				request.setListener(new NetworkServiceListener<UploadBinFileResponse>(){

					@Override
					public void requestPerformed(UploadBinFileResponse result) {
						uploadBinFileResponse = result;
						if (uploadBinFileResponse != null){
							try {
								// Waits 8 seconds before the first status poll; later polls wait
								// STATUS_POLLING_TIME. A null response ends the chain without a
								// failure broadcast.
								Thread.sleep(8000L);
								statusRequest();
							} catch (Exception ex){com.selledor.ecodrive.util.Utils.printError(ex);}
						}
					}
					
					@Override
					public void requestFailed(int errorCode) {
						com.selledor.ecodrive.util.Utils.shortLong("uploadBinFileRequest FAILED "+errorCode);
						sendMyBroadcast(com.selledor.ecodrive.util.Utils.getString(getApplicationContext(), R.string.ecodrive_upload_failed));
						sendMyBroadcast("STOP_PROGRESSBAR_UPLOAD");
						sendMyBroadcast("START_TIMER");
					}

					@Override
					public void requestFailed(Throwable error) {
						sendMyBroadcast(com.selledor.ecodrive.util.Utils.getString(getApplicationContext(), R.string.ecodrive_upload_failed));
						sendMyBroadcast("STOP_PROGRESSBAR_UPLOAD");
						sendMyBroadcast("START_TIMER");
						}

					@Override
					public void requestFault(Fault fault) {
						com.selledor.ecodrive.util.Utils.shortLong("REQueST BIN FAILED "+fault.getFault()+" "+fault.getAdditionalInfo());
						sendMyBroadcast(com.selledor.ecodrive.util.Utils.getString(getApplicationContext(), R.string.ecodrive_upload_failed));
						sendMyBroadcast("STOP_PROGRESSBAR_UPLOAD");
						sendMyBroadcast("START_TIMER");
					}
				});
				NetworkService.getInstance().executeRequest(request);
		
			} catch (FileNotFoundException e) {
				com.selledor.ecodrive.util.Utils.printError(e);
				sendMyBroadcast(com.selledor.ecodrive.util.Utils.getString(getApplicationContext(), R.string.ecodrive_upload_failed));
				sendMyBroadcast("STOP_PROGRESSBAR_UPLOAD");
				sendMyBroadcast("START_TIMER");
			} catch (UnsupportedEncodingException e) {
				com.selledor.ecodrive.util.Utils.printError(e);
			}
				return uploadBinFileResponse;
		}
		
		private GetUploadStatusResponse status;
		
		/**
		 * Asks the server for the status of the last bin upload by its upload id, then hands the
		 * description to checkStatusUpload, which may call back here.
		 */
		private GetUploadStatusResponse statusRequest(){
			GetUploadStatusRequest request = new GetUploadStatusRequest();
			
			try {
				request.setAuthToken(tAuthToken);
				request.setUploadID(uploadBinFileResponse.getUploadId());
				request.setListener(new NetworkServiceListener<GetUploadStatusResponse>() {
					private GetUploadStatusResponse status;

					public void requestPerformed(GetUploadStatusResponse status) {
						this.status = status;
						if (status == null) {
					    	com.selledor.ecodrive.util.Utils.hardLong("Status NULL");
					    	sendMyBroadcast(com.selledor.ecodrive.util.Utils.getString(getApplicationContext(), R.string.ecodrive_upload_failed));
					    	sendMyBroadcast("STOP_PROGRESSBAR_UPLOAD");
					    	sendMyBroadcast("START_TIMER");
						}else {
							UploadStatus uploadStatus = status.getUploadStatus();
							checkStatusUpload(uploadStatus.getStatusDescription());
						}
					}

					public void requestFailed(int result) {
						sendMyBroadcast(com.selledor.ecodrive.util.Utils.getString(getApplicationContext(), R.string.ecodrive_upload_failed));
						sendMyBroadcast("STOP_PROGRESSBAR_UPLOAD");
						sendMyBroadcast("START_TIMER");
					}
					
					public void requestFailed(Throwable error) {
						sendMyBroadcast(com.selledor.ecodrive.util.Utils.getString(getApplicationContext(), R.string.ecodrive_upload_failed));
						sendMyBroadcast("STOP_PROGRESSBAR_UPLOAD");
						sendMyBroadcast("START_TIMER");
					}
					
					public void requestFault(Fault fault) {
						sendMyBroadcast(com.selledor.ecodrive.util.Utils.getString(getApplicationContext(), R.string.ecodrive_upload_failed));
						sendMyBroadcast("STOP_PROGRESSBAR_UPLOAD");
						sendMyBroadcast("START_TIMER");
					}
				});
				NetworkService.getInstance().executeRequest(request);

			} catch (Exception ex) {
				com.selledor.ecodrive.util.Utils.printError(ex);
			}
			return this.status;
		}
		
		/**
		 * Compiles the requested NIP as a regular expression and searches for it anywhere in the
		 * file's first line. So NIP 12 also accepts a first line holding X123, and regex
		 * characters in a NIP act as operators. An empty or unreadable file, or any other error,
		 * gives false.
		 */
		private boolean isNipEquals(String requestedNip, File fileToOpen){
			String nip = requestedNip;
			Pattern patternToFind =  Pattern.compile(nip);
			FileReader fr = null;
			BufferedReader br = null;
			try {
				fr = new FileReader(fileToOpen);
				br = new BufferedReader(fr);
				// readLine returns null for an empty file, so matcher throws a
				// NullPointerException, which is caught below.
				Matcher m = patternToFind.matcher(br.readLine());
				fr.close();
				br.close();
				return m.find();
			} catch (FileNotFoundException e) {
				com.selledor.ecodrive.util.Utils.printError(e);
			} catch (IOException e) {
				com.selledor.ecodrive.util.Utils.printError(e);
			} catch (NullPointerException e) {
				com.selledor.ecodrive.util.Utils.printError(e);
			} finally {
				// Closes the reader again on every path, including when an exception came before
				// the explicit close.
				if (fr != null) {
					try {
						fr.close();
					} catch (IOException e) {
						com.selledor.ecodrive.util.Utils.printError(e);
					}
				}
			}
			return false;
		}
	
		/**
		 * Only Successful, Processing and Failed are handled. Any other description ends the chain
		 * with no further request or broadcast, and a null description throws.
		 */
		private void checkStatusUpload(String statusDescription){
			if(statusDescription.equals("Successful")){
				// The uploaded file is taken off the queue and deleted from disk before pool()
				// moves on, so a later run does not send it again.
				File fileToRemove = tBinFiles.remove(0);
				com.selledor.ecodrive.util.Utils.hardLong("Successful");
				com.selledor.ecodrive.util.Utils.d("FILE Removed "+(fileToRemove.delete()));
				if(fileToRemove != null && fileToRemove.getName() != null && !fileToRemove.getName().equals(""))
					sendMyBroadcast(com.selledor.ecodrive.util.Utils.getString(getApplicationContext(), R.string.ecodrive_file_load));
				pool();
			}
			else if(statusDescription.equals("Processing")){
					try {
						// Each Processing answer adds another 15-second wait and another status
						// request, with no count of attempts.
						Thread.sleep(STATUS_POLLING_TIME);
						statusRequest();
					} catch (Exception ex) {
						com.selledor.ecodrive.util.Utils.printError(ex);
					}
			}else if(statusDescription.equals("Failed")){
				com.selledor.ecodrive.util.Utils.hardLong("STATUS FAILED");
				// A failed file leaves the queue but is not deleted, so a later run finds it in
				// the folder again.
				File fileToRemove = tBinFiles.remove(0);
				if(fileToRemove!=null && fileToRemove.getName()!=null && !fileToRemove.getName().equals(""))
					sendMyBroadcast("File "+com.selledor.ecodrive.util.Utils.getString(getApplicationContext(), R.string.ecodrive_file_not_load));
				pool();
			}
		}
		
		/**
		 * Reached only for professional vehicles once the queue is empty. Every outcome ends with
		 * START_UPDATE_GRAPHIC, either here or through updateIncompleteCarProfessionalJourney.
		 */
		private void checkIncompleteCarProfessionalJourneys(){
			GetIncompleteJourneysRequest request = new GetIncompleteJourneysRequest();

			request.setAuthToken(tAuthToken);
			request.setVehicleId(tVehicleId);
			request.setListener(new NetworkServiceListener<GetIncompleteJourneysResponse>() {

				public void requestPerformed(GetIncompleteJourneysResponse getIncompleteJourneysResponse) {
					com.selledor.ecodrive.util.Utils.shortLong("REQUEST INCOMPLETE Journey performed");
					if (getIncompleteJourneysResponse != null) {
						// Each incomplete journey becomes an update that carries the vehicle load
						// from the intent.
						updateIncompleteCarProfessionalJourney(getJourneysUpdate(getIncompleteJourneysResponse.getJourneys()));
					}		
					else {
						com.selledor.ecodrive.util.Utils.shortLong("REQUEST INCOMPLETE Journey performed - NULL RESULT");
						sendMyBroadcast("START_UPDATE_GRAPHIC");
					}
				}

				public void requestFailed(int statusCode) {
					com.selledor.ecodrive.util.Utils.shortLong("REQUEST INCOMPLETE REQUEST JOURNEY status "+statusCode);
					sendMyBroadcast("START_UPDATE_GRAPHIC");
				}

				public void requestFailed(Throwable t) {
					com.selledor.ecodrive.util.Utils.shortLong("REQUEST INCOMPLETE REQUEST JOURNEY Throwable "+t.getLocalizedMessage());
					sendMyBroadcast("START_UPDATE_GRAPHIC");
				}

				public void requestFault(Fault fault) {
					com.selledor.ecodrive.util.Utils.shortLong("REQUEST INCOMPLETE REQUEST JOURNEY Fault "+fault.getAdditionalInfo());
					sendMyBroadcast("START_UPDATE_GRAPHIC");
				}
			});
			NetworkService.getInstance().executeRequest(request);
		}
		
		/**
		 * On success the fleet is synced when a fleet code is set. START_UPDATE_GRAPHIC is
		 * broadcast whatever the result.
		 */
		private void updateIncompleteCarProfessionalJourney(JourneyUpdate[] journeyUpdate){
			UpdateJourneysRequest request = new UpdateJourneysRequest();
			request.setAuthToken(tAuthToken);
			request.setJourneyUpdates(journeyUpdate);
			request.setListener(new NetworkServiceListener<Void>() {

				public void requestPerformed(Void result) {
					if(tFleetCode != null)
						synchFleetDataRequest(tFleetCode);
					sendMyBroadcast("START_UPDATE_GRAPHIC");
				}

				public void requestFailed(int result) {
					sendMyBroadcast("START_UPDATE_GRAPHIC");
				}

				public void requestFailed(Throwable error) {
					sendMyBroadcast("START_UPDATE_GRAPHIC");
				}

				public void requestFault(Fault fault) {
					sendMyBroadcast("START_UPDATE_GRAPHIC");
				}
			});
			NetworkService.getInstance().executeRequest(request);		
		}
		
		/**
		 * Maps journeys to updates holding each journey's id and the intent's load, which is -1 if
		 * the extra was absent. Example: journeys 7 and 9 with load 3 give the updates (7, 3) and
		 * (9, 3). A null or empty array gives null, and a null entry yields an update with nothing
		 * set.
		 */
		private JourneyUpdate[] getJourneysUpdate(Journey[] journeys){
			JourneyUpdate[] journeyUpdate = null;
			
				if (journeys != null && journeys.length>0) {
					journeyUpdate = new JourneyUpdate[journeys.length];
					for(int i=0;i<journeys.length;i++){
						journeyUpdate[i] = new JourneyUpdate();
						if (journeys[i] != null) {
							journeyUpdate[i].setJourneyId(journeys[i].getJourneyId());
							journeyUpdate[i].setLoad(tVehicleLoad);
							com.selledor.ecodrive.util.Utils.shortLong("REQUEST INCOMPLETE UPDATE JourneyUpdate["+i+"] "+journeyUpdate[i].getJourneyId()+" "+journeyUpdate[i].getLoad());
						}
					}
				}
			return journeyUpdate;
		}
	}
}
